<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>backUpServer</title></head>
<body>
<h1>tasystem/emPage/dataBase/backUpServer</h1>
<#include "/common/model.ftl">
</body></html>
