<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>uselessIndex</title></head>
<body>
<h1>tasystem/emPage/dataBase/uselessIndex</h1>
<#include "/common/model.ftl">
</body></html>
