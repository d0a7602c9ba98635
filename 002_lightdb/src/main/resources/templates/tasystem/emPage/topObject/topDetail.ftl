<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>topDetail</title></head>
<body>
<h1>tasystem/emPage/topObject/topDetail</h1>
<#include "/common/model.ftl">
</body></html>
