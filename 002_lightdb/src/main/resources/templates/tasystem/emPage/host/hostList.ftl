<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>hostList</title></head>
<body>
<h1>tasystem/emPage/host/hostList</h1>
<#include "/common/model.ftl">
</body></html>
