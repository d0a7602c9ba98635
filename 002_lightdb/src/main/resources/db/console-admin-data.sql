-- Seed rows of the console: the default tenant "*", the administrator "admin" (password Admin@123,
-- stored as its SM3 digest) with the role "admin" holding every resource, the menus of the
-- administration pages (level 3) under the root menu mainMenu, the dictionaries the console and EM pages
-- show, two system parameters, the secret questions and the login menu action.
insert into tsys_tenant (tenant_code, tenant_name)
select '*', '默认租户' where not exists (select 1 from tsys_tenant where tenant_code = '*');

insert into tsys_user (tenant_code, user_name, real_name, user_status, user_password, first_login_flag, api_flag, pass_modifytime, opend_datetime)
select '*', 'admin', '系统管理员', 1, 'c4039a5810e67a8b1eb72cc2b9d9f2e55ca0e2fd2b84f55e212ad3a23aec89bc', '0', 0, current_timestamp, current_timestamp
where not exists (select 1 from tsys_user where user_name = 'admin');

insert into tsys_role (tenant_code, role_code, role_name, description, system_role_flag)
select '*', 'admin', '系统管理员', 'all console resources', true
where not exists (select 1 from tsys_role where role_code = 'admin');

insert into tsys_user_role (tenant_code, user_id, role_id)
select '*', u.id, r.id from tsys_user u, tsys_role r
where u.user_name = 'admin' and r.role_code = 'admin'
  and not exists (select 1 from tsys_user_role x where x.user_id = u.id and x.role_id = r.id);

insert into tsys_resource (tenant_code, resource_code, resource_name, resource_category, ta_code)
select '*', v.code, v.name, 'menu', '*'
from (values ('activeUsers:view', 'activeUsers:view'),
             ('default:view', 'default:view'),
             ('dictionary:addItem', 'dictionary:addItem'),
             ('dictionary:deleteItem', 'dictionary:deleteItem'),
             ('dictionary:editItem', 'dictionary:editItem'),
             ('dictionary:view', 'dictionary:view'),
             ('exceptionAnalysis:view', 'exceptionAnalysis:view'),
             ('menu:add', 'menu:add'),
             ('menu:edit', 'menu:edit'),
             ('menu:view', 'menu:view'),
             ('menuClick:view', 'menuClick:view'),
             ('menuClickTotal:view', 'menuClickTotal:view'),
             ('menuClickUser:view', 'menuClickUser:view'),
             ('notifyuser:edit', 'notifyuser:edit'),
             ('notifyuser:view', 'notifyuser:view'),
             ('resourceAuth:edit', 'resourceAuth:edit'),
             ('resourceAuth:view', 'resourceAuth:view'),
             ('role:add', 'role:add'),
             ('role:delete', 'role:delete'),
             ('role:edit', 'role:edit'),
             ('role:view', 'role:view'),
             ('sysLog:assign', 'sysLog:assign'),
             ('sysLog:view', 'sysLog:view'),
             ('sysParameter:edit', 'sysParameter:edit'),
             ('sysParameter:view', 'sysParameter:view'),
             ('tenant:add', 'tenant:add'),
             ('tenant:delete', 'tenant:delete'),
             ('tenant:edit', 'tenant:edit'),
             ('tenant:view', 'tenant:view'),
             ('user:add', 'user:add'),
             ('user:delete', 'user:delete'),
             ('user:edit', 'user:edit'),
             ('user:editUsersStatus', 'user:editUsersStatus'),
             ('user:passwordedit', 'user:passwordedit'),
             ('user:view', 'user:view')) as v(code, name)
where not exists (select 1 from tsys_resource r where r.resource_code = v.code);

insert into tsys_role_resource (tenant_code, role_id, resource_id, ta_code)
select '*', ro.id, re.id, '*' from tsys_role ro, tsys_resource re
where ro.role_code = 'admin'
  and not exists (select 1 from tsys_role_resource x where x.role_id = ro.id and x.resource_id = re.id);

insert into tsys_menu (tenant_code, parent_id, menu_name, menu_code, url, order_num, resource_code, menu_level, ta_code, verify_enable)
select '*', null, '主菜单', 'mainMenu', null, 0, null, 0, '*', '0'
where not exists (select 1 from tsys_menu where menu_code = 'mainMenu');

insert into tsys_menu (tenant_code, parent_id, menu_name, menu_code, url, order_num, resource_code, menu_level, ta_code, verify_enable)
select '*', p.id, '系统管理', 'system', null, 1, 'default:view', 1, '*', '0' from tsys_menu p
where p.menu_code = 'mainMenu' and not exists (select 1 from tsys_menu where menu_code = 'system');

insert into tsys_menu (tenant_code, parent_id, menu_name, menu_code, url, order_num, resource_code, menu_level, ta_code, verify_enable)
select '*', p.id, '系统设置', 'system_manage', null, 1, 'default:view', 2, '*', '0' from tsys_menu p
where p.menu_code = 'system' and not exists (select 1 from tsys_menu where menu_code = 'system_manage');

insert into tsys_menu (tenant_code, parent_id, menu_name, menu_code, url, order_num, resource_code, menu_level, ta_code, verify_enable)
select '*', p.id, v.name, v.code, v.url, v.ord, v.res, 3, '*', '0'
from tsys_menu p,
     (values ('用户管理', 'system_user', '/tasystem/user/list', 1, 'user:view'),
             ('角色管理', 'system_role', '/tasystem/role/list', 2, 'role:view'),
             ('菜单管理', 'system_menu', '/tasystem/menu/list', 3, 'menu:view'),
             ('数据字典', 'system_dictionary', '/tasystem/dictionary/list', 4, 'dictionary:view'),
             ('系统参数', 'system_parameter', '/tasystem/sysParameter/list', 5, 'sysParameter:view'),
             ('系统日志', 'system_syslog', '/tasystem/sysLog/list', 6, 'sysLog:view')) as v(name, code, url, ord, res)
where p.menu_code = 'system_manage' and not exists (select 1 from tsys_menu m where m.menu_code = v.code);

insert into tsys_dict_item (tenant_code, dict_code, dict_item, dict_caption, order_num, ta_code)
select '*', v.code, v.item, v.caption, v.ord, '*'
from (values ('userStatus', '#', '用户状态', 0), ('userStatus', '1', '正常', 1), ('userStatus', '2', '锁定', 2),
             ('userStatus', '3', '注销', 3), ('C20333', '#', 'TA代码', 0),
             ('USER_DEPARTMENT', '#', '用户部门', 0), ('USER_DEPARTMENT', 'it', '信息技术部', 1),
             ('DB_TYPE', '#', '数据库类型', 0), ('DB_TYPE', 'lightdb', 'LightDB', 1), ('DB_TYPE', 'postgresql', 'PostgreSQL', 2),
             ('INSTANCE_ROLE', '#', '实例角色', 0), ('INSTANCE_ROLE', 'Single Only', '单机', 1),
             ('INSTANCE_ROLE', 'HA Primary', '高可用主', 2), ('INSTANCE_ROLE', 'HA Standby', '高可用备', 3),
             ('INSTANCE_ROLE', 'Distribute Coordinator', '分布式协调节点', 4), ('INSTANCE_ROLE', 'Distribute Worker', '分布式数据节点', 5),
             ('CLUSTER_DEPLOY_MODE', '#', '集群部署模式', 0), ('CLUSTER_DEPLOY_MODE', '0', '单机', 1),
             ('CLUSTER_DEPLOY_MODE', '1', '高可用', 2), ('CLUSTER_DEPLOY_MODE', '2', '分布式', 3),
             ('AGENT_STATUS', '#', '代理状态', 0), ('AGENT_STATUS', '0', '离线', 1), ('AGENT_STATUS', '1', '在线', 2),
             ('AUTO_REFRESH_INTERVAL', '#', '自动刷新间隔', 0), ('AUTO_REFRESH_INTERVAL', '0', '不刷新', 1),
             ('AUTO_REFRESH_INTERVAL', '30', '30秒', 2), ('AUTO_REFRESH_INTERVAL', '60', '1分钟', 3),
             ('TIME_RANGE', '#', '时间范围', 0), ('TIME_RANGE', '1h', '最近1小时', 1), ('TIME_RANGE', '1d', '最近1天', 2),
             ('TIME_RANGE', '7d', '最近7天', 3),
             ('dataSize', '#', '数据大小单位', 0), ('dataSize', 'MB', 'MB', 1), ('dataSize', 'GB', 'GB', 2)) as v(code, item, caption, ord)
where not exists (select 1 from tsys_dict_item d where d.dict_code = v.code and d.dict_item = v.item);

insert into tsys_parameter (tenant_code, param_item, param_value, param_type, value_bound, user_modify, parameter_describe, show_class, order_num, field_rules, ta_code)
select '*', v.item, v.val, 'string', '', '1', v.descr, '安全', v.ord, v.rules, '*'
from (values ('passwordLimit', '90', '密码有效天数', '1', '{"digitCheck":true}'),
             ('ta_api_login', '1', '接口用户可否登录', '2', null)) as v(item, val, descr, ord, rules)
where not exists (select 1 from tsys_parameter p where p.param_item = v.item and p.ta_code = '*');

insert into tsys_secret_question (question, question_group)
select v.q, v.g from (values ('您母亲的姓名是？', '1'), ('您就读的小学名称是？', '2'), ('您最喜欢的颜色是？', '3')) as v(q, g)
where not exists (select 1 from tsys_secret_question s where s.question = v.q);

-- The login page as a menu action: each login is written to the user's menu log (log type 6).
insert into lem_menu_action (menu_code, menu_name, url, url_explain, log_type)
select 'login', '登录', '/em/login.html', '登录系统', 6
where not exists (select 1 from lem_menu_action where url = '/em/login.html' and log_type = 6);

-- The add button of the user list page, whose approval (double check) can be switched on.
insert into tsys_verify_enable (sys_type, ta_code, menu_code, resource_code, tab_code, tab_name, button_biz_code, button_name, verify_enable)
select 'em', '*', 'system_user', 'user:add', 'userList', '用户列表', 'add', '新增', '0'
where not exists (select 1 from tsys_verify_enable where menu_code = 'system_user' and tab_code = 'userList' and button_biz_code = 'add');
