<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>pwrReporter</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/pwrReporter</h1>
<#include "/common/model.ftl">
</body></html>
