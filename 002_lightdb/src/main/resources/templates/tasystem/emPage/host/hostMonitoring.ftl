<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>hostMonitoring</title></head>
<body>
<h1>tasystem/emPage/host/hostMonitoring</h1>
<#include "/common/model.ftl">
</body></html>
