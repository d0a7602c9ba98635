<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>compareReport</title></head>
<body>
<h1>tasystem/emPage/unisqlAgent/compareReport</h1>
<#include "/common/model.ftl">
</body></html>
