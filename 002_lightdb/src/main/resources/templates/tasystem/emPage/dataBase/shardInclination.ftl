<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>shardInclination</title></head>
<body>
<h1>tasystem/emPage/dataBase/shardInclination</h1>
<#include "/common/model.ftl">
</body></html>
