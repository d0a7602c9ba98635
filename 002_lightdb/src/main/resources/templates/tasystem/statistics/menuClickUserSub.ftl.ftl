<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>menuClickUserSub</title></head>
<body>
<h1>tasystem/statistics/menuClickUserSub.ftl</h1>
<#include "/common/model.ftl">
</body></html>
