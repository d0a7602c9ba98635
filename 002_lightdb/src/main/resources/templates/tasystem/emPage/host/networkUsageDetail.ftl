<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>networkUsageDetail</title></head>
<body>
<h1>tasystem/emPage/host/networkUsageDetail</h1>
<#include "/common/model.ftl">
</body></html>
