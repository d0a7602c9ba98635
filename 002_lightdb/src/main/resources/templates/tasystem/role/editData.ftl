<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>editData</title></head>
<body>
<h1>tasystem/role/editData</h1>
<#include "/common/model.ftl">
</body></html>
