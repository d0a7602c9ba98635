<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>formExpansion</title></head>
<body>
<h1>tasystem/emPage/clusterMonitoring/formExpansion</h1>
<#include "/common/model.ftl">
</body></html>
