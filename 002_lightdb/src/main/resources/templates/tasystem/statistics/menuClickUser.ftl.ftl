<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>menuClickUser</title></head>
<body>
<h1>tasystem/statistics/menuClickUser.ftl</h1>
<#include "/common/model.ftl">
</body></html>
