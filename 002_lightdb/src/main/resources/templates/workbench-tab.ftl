<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>workbench-tab</title></head>
<body>
<h1>workbench-tab</h1>
<#include "/common/model.ftl">
</body></html>
