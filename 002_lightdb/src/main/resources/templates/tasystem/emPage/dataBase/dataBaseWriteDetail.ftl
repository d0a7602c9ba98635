<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dataBaseWriteDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/dataBaseWriteDetail</h1>
<#include "/common/model.ftl">
</body></html>
