<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>pwrReporterFile</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/pwrReporterFile</h1>
<#include "/common/model.ftl">
</body></html>
