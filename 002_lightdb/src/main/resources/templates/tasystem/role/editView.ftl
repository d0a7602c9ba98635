<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>editView</title></head>
<body>
<h1>tasystem/role/editView</h1>
<#include "/common/model.ftl">
</body></html>
