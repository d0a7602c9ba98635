<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>replicationSlotList</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/replicationSlotList</h1>
<#include "/common/model.ftl">
</body></html>
