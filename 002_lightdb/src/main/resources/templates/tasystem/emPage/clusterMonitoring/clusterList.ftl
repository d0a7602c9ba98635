<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>clusterList</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/clusterList</h1>
<#include "/common/model.ftl">
</body></html>
