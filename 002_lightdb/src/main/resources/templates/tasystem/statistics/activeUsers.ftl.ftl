<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>activeUsers</title></head>
<body>
<h1>tasystem/statistics/activeUsers.ftl</h1>
<#include "/common/model.ftl">
</body></html>
