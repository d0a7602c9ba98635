<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>emLog</title></head>
<body>
<h1>tasystem/emPage/logManagement/emLog</h1>
<#include "/common/model.ftl">
</body></html>
