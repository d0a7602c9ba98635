<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>agentList</title></head>
<body>
<h1>tasystem/emPage/host/agentList</h1>
<#include "/common/model.ftl">
</body></html>
