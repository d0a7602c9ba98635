<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>syncLogDetail</title></head>
<body>
<h1>tasystem/emPage/unisqlAgent/syncLogDetail</h1>
<#include "/common/model.ftl">
</body></html>
