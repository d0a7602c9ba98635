<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>waitDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/waitDetail</h1>
<#include "/common/model.ftl">
</body></html>
