<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dbStartLog</title></head>
<body>
<h1>tasystem/emPage/dataBase/dbStartLog</h1>
<#include "/common/model.ftl">
</body></html>
