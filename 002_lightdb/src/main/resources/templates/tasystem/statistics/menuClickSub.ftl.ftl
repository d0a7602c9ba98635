<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>menuClickSub</title></head>
<body>
<h1>tasystem/statistics/menuClickSub.ftl</h1>
<#include "/common/model.ftl">
</body></html>
