-- The counter that IdService hands out in batches of 100.
insert into sys_counter (id, counter_name, counter_type, min_value, current_val, max_value, step_num, cache_num, strictly_incr_flag, tenant_code, ta_code)
select 1, 'default', '1', 1, 1, 9999999999, 1, 100, '0', '*', '' where not exists (select 1 from sys_counter where id = 1);
