<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>clusterDetail</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/clusterDetail</h1>
<#include "/common/model.ftl">
</body></html>
