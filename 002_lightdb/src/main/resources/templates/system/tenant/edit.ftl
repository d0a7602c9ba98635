<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>edit</title></head>
<body>
<h1>system/tenant/edit</h1>
<#include "/common/model.ftl">
</body></html>
