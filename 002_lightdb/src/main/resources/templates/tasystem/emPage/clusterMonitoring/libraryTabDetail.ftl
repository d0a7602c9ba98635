<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>libraryTabDetail</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/libraryTabDetail</h1>
<#include "/common/model.ftl">
</body></html>
