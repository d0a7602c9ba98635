<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>list</title></head>
<body>
<h1>tasystem/sysParameter/list</h1>
<#include "/common/model.ftl">
</body></html>
