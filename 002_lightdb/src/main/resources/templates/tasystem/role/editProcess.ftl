<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>editProcess</title></head>
<body>
<h1>tasystem/role/editProcess</h1>
<#include "/common/model.ftl">
</body></html>
