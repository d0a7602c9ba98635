<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>hostLog</title></head>
<body>
<h1>tasystem/emPage/host/hostLog</h1>
<#include "/common/model.ftl">
</body></html>
