<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dataValidSync</title></head>
<body>
<h1>tasystem/emPage/unisqlAgent/dataValidSync</h1>
<#include "/common/model.ftl">
</body></html>
