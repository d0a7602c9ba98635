<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>add</title></head>
<body>
<h1>tasystem/role/add</h1>
<#include "/common/model.ftl">
</body></html>
