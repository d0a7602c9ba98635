<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>walDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/walDetail</h1>
<#include "/common/model.ftl">
</body></html>
