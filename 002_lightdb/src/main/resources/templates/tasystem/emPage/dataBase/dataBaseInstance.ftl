<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dataBaseInstance</title></head>
<body>
<h1>tasystem/emPage/dataBase/dataBaseInstance</h1>
<#include "/common/model.ftl">
</body></html>
