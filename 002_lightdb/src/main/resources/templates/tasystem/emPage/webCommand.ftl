<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>webCommand</title></head>
<body>
<h1>tasystem/emPage/webCommand</h1>
<#include "/common/model.ftl">
</body></html>
