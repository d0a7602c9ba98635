<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>baseLog</title></head>
<body>
<h1>tasystem/emPage/dataBase/baseLog</h1>
<#include "/common/model.ftl">
</body></html>
