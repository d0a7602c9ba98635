<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dbSources</title></head>
<body>
<h1>tasystem/emPage/unisqlAgent/dbSources</h1>
<#include "/common/model.ftl">
</body></html>
