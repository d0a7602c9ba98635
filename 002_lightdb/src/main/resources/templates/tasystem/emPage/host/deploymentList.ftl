<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>deploymentList</title></head>
<body>
<h1>tasystem/emPage/host/deploymentList</h1>
<#include "/common/model.ftl">
</body></html>
