<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>kernelParameters</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/kernelParameters</h1>
<#include "/common/model.ftl">
</body></html>
