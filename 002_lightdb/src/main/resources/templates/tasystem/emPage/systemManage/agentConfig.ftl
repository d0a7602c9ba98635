<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>agentConfig</title></head>
<body>
<h1>tasystem/emPage/systemManage/agentConfig</h1>
<#include "/common/model.ftl">
</body></html>
