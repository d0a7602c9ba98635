<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${title!}</title></head>
<body>
<h1>${title!"登录"}</h1>
<#if loginFailure??><p id="loginFailure">${loginFailure}</p></#if>
<form method="post" action="login">
    <input type="hidden" name="taToken" value="${taToken!}">
    <label>租户 <select name="tenantCode"><#list tenants![] as t><option value="${t.tenantCode}"<#if t.tenantCode == (login_tenant!tenantCode!"*")> selected</#if>>${t.tenantName!t.tenantCode}</option></#list></select></label>
    <label>用户名 <input name="username" value="${login_username!}"></label>
    <label>密码 <input type="password" name="password"></label>
    <#if captchaUsable! == "true"><label>验证码 <input name="captcha"><img src="captchaImage" alt="captcha"></label></#if>
    <button type="submit">登录</button>
</form>
<#include "/common/model.ftl">
</body></html>
