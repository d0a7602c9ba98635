<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>backUpList</title></head>
<body>
<h1>tasystem/emPage/dataBase/backUpList</h1>
<#include "/common/model.ftl">
</body></html>
