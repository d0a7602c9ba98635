<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>syncLog</title></head>
<body>
<h1>tasystem/emPage/unisqlAgent/syncLog</h1>
<#include "/common/model.ftl">
</body></html>
