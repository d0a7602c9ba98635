<#-- SQL script of page templates (TabController.sqlDownload): each template with its buttons, components and services. -->
<#function q v="">
<#if v?is_number><#return v?c></#if>
<#if v?has_content><#return "'" + v?replace("'", "''") + "'"></#if>
<#return "null">
</#function>
<#list data as page>
-- ${page.showtabName!}
<#list page.tabs as t>
delete from tab_template where tenant_code = ${q(t.tenantCode!)} and tab_code = ${q(t.tabCode!)};
insert into tab_template (tenant_code, tab_code, name, version, template_type, template_order, template_code, attribute, menu_code, resource_code, tab_render_function)
values (${q(t.tenantCode!)}, ${q(t.tabCode!)}, ${q(t.name!)}, ${q(t.version!)}, ${q(t.templateType!)}, ${q(t.templateOrder!)}, ${q(t.templateCode!)}, ${q(t.attribute!)}, ${q(t.menuCode!)}, ${q(t.resourceCode!)}, ${q(t.tabRenderFunction!)});
delete from button where tenant_code = ${q(t.tenantCode!)} and tab_code = ${q(t.tabCode!)};
delete from component where tenant_code = ${q(t.tenantCode!)} and tab_code = ${q(t.tabCode!)};
</#list>
<#list (page.buttons!{})?values as group>
<#list group as b>
insert into button (button_code, button_biz_code, name, tag_group, tag_order, component_code, verify_function, attribute, verify_service_code, request_service_code, tab_code, open_view_code, tenant_code, resource_code, callback_function)
values (${q(b.buttonCode!)}, ${q(b.buttonBizCode!)}, ${q(b.name!)}, ${q(b.tagGroup!)}, ${q(b.tagOrder!)}, ${q(b.componentCode!)}, ${q(b.verifyFunction!)}, ${q(b.attribute!)}, ${q(b.verifyServiceCode!)}, ${q(b.requestServiceCode!)}, ${q(b.tabCode!)}, ${q(b.openViewCode!)}, ${q(b.tenantCode!)}, ${q(b.resourceCode!)}, ${q(b.callbackFunction!)});
</#list>
</#list>
<#list page.components![] as group>
<#list group.componentData![] as c>
insert into component (component_code, field_name, component_status, view_format, parameters, width, trans_type, dict_name, service_code, tab_code, tag_group, tag_order, field_code, tag_name, is_editable, is_orderable, is_visible, is_searchable, default_value, check_rules, tenant_code, is_duplicate_key, parent_tag_group, parent_tag_name, render_function, field_help_desc)
values (${q(c.componentCode!)}, ${q(c.fieldName!)}, ${q(c.componentStatus!)}, ${q(c.viewFormat!)}, ${q(c.parameters!)}, ${q(c.width!)}, ${q(c.transType!)}, ${q(c.dictName!)}, ${q(c.serviceCode!)}, ${q(c.tabCode!)}, ${q(c.tagGroup!)}, ${q(c.tagOrder!)}, ${q(c.fieldCode!)}, ${q(c.tagName!)}, ${q(c.editable?string('1', '0'))}, ${q(c.orderable?string('1', '0'))}, ${q(c.visible?string('1', '0'))}, ${q(c.searchable?string('1', '0'))}, ${q(c.defaultValue!)}, ${q(c.checkRules!)}, ${q(c.tenantCode!)}, ${q(c.isDuplicateKey!)}, ${q(c.parentTagGroup!)}, ${q(c.parentTagName!)}, ${q(c.renderFunction!)}, ${q(c.fieldHelpDesc!)});
</#list>
</#list>
<#list page.services![] as s>
delete from show_service where tenant_code = ${q(s.tenantCode!)} and service_code = ${q(s.serviceCode!)} and execute_method = ${q(s.executeMethod!)};
insert into show_service (service_code, service_name, request_url, service_type, execute_method, service_version, next_service_code, notify_type, sync_table, expand_parameter, ext_params, expand_var2, sql_parameter, tenant_code, sql_datasource, batch_parameter_type)
values (${q(s.serviceCode!)}, ${q(s.serviceName!)}, ${q(s.requestUrl!)}, ${q(s.serviceType!)}, ${q(s.executeMethod!)}, ${q(s.serviceVersion!)}, ${q(s.nextServiceCode!)}, ${q(s.notifyType!)}, ${q(s.syncTable!)}, ${q(s.expandParameter!)}, ${q(s.extParams!)}, ${q(s.expandVar2!)}, ${q(s.sqlParameter!)}, ${q(s.tenantCode!)}, ${q(s.sqlDatasource!)}, ${q(s.batchParameterType!)});
</#list>
<#list page.serviceParameters![] as p>
insert into service_parameter (service_code, parameter_name, parameter_type, service_version, parameter_order, tenant_code)
values (${q(p.serviceCode!)}, ${q(p.parameterName!)}, ${q(p.parameterType!)}, ${q(p.serviceVersion!)}, ${q(p.parameterOrder!)}, ${q(p.tenantCode!)});
</#list>

</#list>
