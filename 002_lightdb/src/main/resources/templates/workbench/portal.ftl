<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>portal</title></head>
<body>
<h1>workbench/portal</h1>
<#include "/common/model.ftl">
</body></html>
