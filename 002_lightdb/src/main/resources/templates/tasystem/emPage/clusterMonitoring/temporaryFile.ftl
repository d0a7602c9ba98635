<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>temporaryFile</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/temporaryFile</h1>
<#include "/common/model.ftl">
</body></html>
