<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>instanceAdd</title></head>
<body>
<h1>tasystem/emPage/host/instanceAdd</h1>
<#include "/common/model.ftl">
</body></html>
