<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>emParameterSetting</title></head>
<body>
<h1>tasystem/emPage/systemManage/emParameterSetting</h1>
<#include "/common/model.ftl">
</body></html>
