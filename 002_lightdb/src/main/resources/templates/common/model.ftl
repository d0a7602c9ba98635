<#-- Shows every attribute of the handler's model: plain values as text, maps and beans by their keys, lists by their items. -->
<dl>
<#list .data_model?keys as key>
<#if !["request", "shiro", "DictUtils", "ParamUtils", "Application", "Session", "Request", "RequestParameters", "JspTaglibs"]?seq_contains(key)>
<#assign value = .data_model[key]!"">
<dt>${key}</dt>
<dd id="${key}"><#if value?is_boolean>${value?c}<#elseif value?is_date>${value?datetime}<#elseif value?is_string || value?is_number>${value}<#elseif value?is_enumerable><#list value as v><#if v?is_string || v?is_number>${v}<#else>[item]</#if><#sep>, </#sep></#list><#elseif value?is_hash_ex><#list value?keys as k>${k}<#sep>, </#sep></#list><#else>[object]</#if></dd>
</#if>
</#list>
</dl>
