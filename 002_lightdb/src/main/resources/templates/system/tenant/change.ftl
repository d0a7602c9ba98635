<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>change</title></head>
<body>
<h1>system/tenant/change</h1>
<#include "/common/model.ftl">
</body></html>
