<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>homePage</title></head>
<body>
<h1>tasystem/emPage/homePage</h1>
<#include "/common/model.ftl">
</body></html>
