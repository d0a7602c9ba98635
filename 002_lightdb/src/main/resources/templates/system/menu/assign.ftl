<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>assign</title></head>
<body>
<h1>system/menu/assign</h1>
<#include "/common/model.ftl">
</body></html>
