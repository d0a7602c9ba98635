<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>gucList</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/gucList</h1>
<#include "/common/model.ftl">
</body></html>
