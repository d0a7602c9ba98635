<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>onlineCreateDB</title></head>
<body>
<h1>tasystem/emPage/dataBase/onlineCreateDB</h1>
<#include "/common/model.ftl">
</body></html>
