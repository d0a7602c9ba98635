-- Page designer seed: the template "pd_import_tabs" (a list of the templates that have an import
-- layout, which has one itself) with its components and button, and the services it and the
-- designer's own checks call.
insert into tab_template (tenant_code, tab_code, name, version, template_type, template_order, template_code, menu_code)
values ('*', 'pd_import_tabs', '导入模板', '1.0', '0', 1, '/ta-template/list', 'pd_import_tabs')
on conflict do nothing;

insert into component (component_code, field_name, component_status, tab_code, tag_group, tag_order, field_code, tag_name,
                       is_editable, is_orderable, is_visible, is_searchable, tenant_code, is_duplicate_key, parent_tag_group, parent_tag_name)
select v.component_code, v.field_name, '1', 'pd_import_tabs', v.tag_group, v.tag_order, v.field_code, v.tag_group,
       '1', '1', '1', '1', '*', v.dup, v.tag_group, v.tag_group
  from (values ('Input', '模板编码', 'in', 1, 'tabCode', null),
               ('TextView', '模板编码', 'out', 1, 'tabCode', null),
               ('TextView', '模板名称', 'out', 2, 'name', null),
               ('Input', '模板编码', 'file_template', 1, 'tabCode', '1'),
               ('Input', '模板名称', 'file_template', 2, 'name', null))
       as v(component_code, field_name, tag_group, tag_order, field_code, dup)
 where not exists (select 1 from component c where c.tab_code = 'pd_import_tabs' and c.tag_group = v.tag_group and c.field_code = v.field_code);

insert into button (button_code, button_biz_code, name, tag_group, tag_order, request_service_code, tab_code, tenant_code)
select 'query', 'query', '查询', 'toolbar', 1, 'pdQueryImportTabs', 'pd_import_tabs', '*'
 where not exists (select 1 from button where tab_code = 'pd_import_tabs' and button_biz_code = 'query');

-- service_type: 0 sql (a MyBatis statement; an id containing select/Select runs as a query), 1 javabean
-- (a bean method), 5 javathrough
insert into show_service (service_code, service_name, service_type, execute_method, service_version, next_service_code,
                          batch_parameter_type, sql_parameter, tenant_code)
select v.* from (values
    ('pdQueryImportTabs', '导入模板查询', '0', 'com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper.queryImportTabs', '1.0', null, null, null, '*'),
    ('pdImportTabs', '导入模板', '0', 'com.wellebex.lightdb.pagedesinger.mapper.TabTemplateMapper.addShowTab', '1.0', null, 'list', null, '*'),
    ('pdAddPageQuery', '保存查询条件', '0', 'com.wellebex.lightdb.pagedesinger.mapper.PageQueryMapper.insertUserQueryCondition', '1.0', null, 'list', null, '*'),
    ('pdSavePageQueryOnce', '保存查询条件(不重复)', '0', 'com.wellebex.lightdb.pagedesinger.mapper.PageQueryMapper.selectPageQueryByName', '1.0', 'pdAddPageQuery', null, null, '*'),
    ('pdSavePageQueryOnce', '保存查询条件(不重复)', '0', 'com.wellebex.lightdb.pagedesinger.mapper.PageQueryMapper.insertUserQueryCondition', '1.0', null, 'list', null, '*'),
    ('pdCheckPageQueryName', '查询条件名称校验', '0', 'com.wellebex.lightdb.pagedesinger.mapper.PageQueryMapper.selectPageQueryNameFree', '1.0', null, null, null, '*'),
    ('pdServiceCodes', '服务编码查询', '1', 'com.wellebex.lightdb.pagedesinger.service.base.ShowFunctionServiceImpl.selectAllServiceCode', '1.0', null, null, null, '*'),
    ('pdPrintInfo', '打印设置查询', '5', 'com.wellebex.lightdb.pagedesinger.service.PrintInfoServiceImpl.queryPrintInfo', '1.0', null, null, null, '*'))
    as v(service_code, service_name, service_type, execute_method, service_version, next_service_code, batch_parameter_type, sql_parameter, tenant_code)
 where not exists (select 1 from show_service s where s.service_code = v.service_code and s.execute_method = v.execute_method);

insert into service_parameter (service_code, parameter_name, parameter_type, service_version, parameter_order, tenant_code)
select 'pdQueryImportTabs', 'tabCode', 'in', '1.0', 1, '*'
 where not exists (select 1 from service_parameter where service_code = 'pdQueryImportTabs' and parameter_name = 'tabCode');
