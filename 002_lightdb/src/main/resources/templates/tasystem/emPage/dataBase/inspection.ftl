<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>inspection</title></head>
<body>
<h1>tasystem/emPage/dataBase/inspection</h1>
<#include "/common/model.ftl">
</body></html>
