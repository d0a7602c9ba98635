<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>detail</title></head>
<body>
<h1>tasystem/sysLog/detail</h1>
<#include "/common/model.ftl">
</body></html>
