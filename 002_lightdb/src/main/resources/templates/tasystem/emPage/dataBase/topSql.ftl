<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>topSql</title></head>
<body>
<h1>tasystem/emPage/dataBase/topSql</h1>
<#include "/common/model.ftl">
</body></html>
