<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>delete</title></head>
<body>
<h1>system/tenant/delete</h1>
<#include "/common/model.ftl">
</body></html>
