<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>topActivity</title></head>
<body>
<h1>tasystem/emPage/dataBase/topActivity</h1>
<#include "/common/model.ftl">
</body></html>
