-- Tables of the /compare jobs (ComparisonController): the messages the multiplex gateway uploads,
-- the compare reports made from them, the compare rules, the compare whitelist and the column
-- config of the report page. PostgreSQL, idempotent.

create table if not exists multi_query_result (
    id serial primary key,
    trace_id varchar(128),
    real_multiplex boolean,
    biz_sql text,
    transformed_biz_sql text,
    raw_biz_bind_var_replaced_sql text,
    biz_bind_var_replaced_sql text,
    biz_sql_sequence integer,
    biz_sql_operation_type varchar(32),
    source_dialect varchar(64),
    target_dialect varchar(64),
    multi_query_sql text,
    compare_kind varchar(32),
    multi_query_row_count integer,
    biz_sql_affected_rows integer,
    multi_query_result_set_json text,
    sync_connection_info_json text,
    app_name varchar(128),
    app_type varchar(64),
    username varchar(128),
    schema_name varchar(128),
    function_id varchar(256),
    biz_sql_execution_time timestamp,
    biz_sql_parameters text,
    message_type varchar(64),
    status_description text,
    business_resource text,
    client_real_ip varchar(128),
    error_reason text,
    multi_app_host_ip varchar(128),
    multi_target_dialects_str varchar(512),
    tenant_name varchar(128),
    transaction_tag varchar(256),
    biz_sql_table_name text,
    state varchar(64),
    url text,
    create_time timestamp
);
create index if not exists idx_multi_query_result_trace_id on multi_query_result (trace_id);
create index if not exists idx_multi_query_result_create_time on multi_query_result (create_time);

create table if not exists multi_compare_report (
    id serial primary key,
    trace_id varchar(128),
    biz_sql text,
    biz_bind_var_replaced_sql text,
    target_biz_sql text,
    target_biz_bind_var_replaced_sql text,
    state varchar(64),
    transformed_biz_sql text,
    status_description text,
    biz_sql_operation_type varchar(32),
    biz_sql_sequence integer,
    source_dialect varchar(64),
    target_dialect varchar(64),
    multi_query_source_sql text,
    multi_query_target_sql text,
    compare_kind varchar(32),
    multi_query_row_count varchar(128),
    biz_sql_affected_rows varchar(128),
    app_name varchar(128),
    app_type varchar(64),
    username varchar(128),
    schema_name varchar(256),
    biz_sql_execution_time timestamp,
    multi_query_data_compare_time timestamp,
    function_id varchar(256),
    -- the diff result as JSON, its "data" array paged with a jsonpath range (getCompareDiffData)
    multi_query_data_diff_result jsonb,
    create_time timestamp,
    tenant_name varchar(128),
    transaction_tag varchar(256),
    fetch_limit integer,
    url text,
    business_resource text,
    client_real_ip varchar(128),
    version integer
);
create index if not exists idx_multi_compare_report_trace_id on multi_compare_report (trace_id);
create index if not exists idx_multi_compare_report_create_time on multi_compare_report (create_time);

create table if not exists multi_compare_rule (
    id serial primary key,
    tenant_name varchar(64),
    compare_rule_type integer,
    compare_rule_table_name varchar(256),
    compare_rule_table_columns varchar(1024),
    column_data_type integer,
    compare_rule_value varchar(1024),
    compare_rule_full_context text,
    show_compare_report boolean,
    create_time timestamp default current_timestamp
);
create index if not exists idx_multi_compare_rule_tenant on multi_compare_rule (tenant_name);

create table if not exists multi_compare_filter (
    id serial primary key,
    tenant_name varchar(64) not null,
    source_type varchar(64),
    -- the compared operation types, comma separated
    biz_sql_operation_type varchar(256),
    show_compare_report boolean,
    ignore_operates varchar(256),
    create_time timestamp,
    update_time timestamp
);

create table if not exists column_config (
    id serial primary key,
    tenant_name varchar(64) not null,
    username varchar(64) not null,
    -- ids of the shown report columns, comma separated
    select_column_ids varchar(1024),
    create_time timestamp,
    update_time timestamp,
    unique (tenant_name, username)
);
