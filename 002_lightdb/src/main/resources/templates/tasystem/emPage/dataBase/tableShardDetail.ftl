<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>tableShardDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/tableShardDetail</h1>
<#include "/common/model.ftl">
</body></html>
