<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>forget</title></head>
<body>
<h1>system/forget.ftl</h1>
<#include "/common/model.ftl">
</body></html>
