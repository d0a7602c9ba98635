<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>menuClickTotal</title></head>
<body>
<h1>tasystem/statistics/menuClickTotal.ftl</h1>
<#include "/common/model.ftl">
</body></html>
