<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>menuClick</title></head>
<body>
<h1>tasystem/statistics/menuClick.ftl</h1>
<#include "/common/model.ftl">
</body></html>
