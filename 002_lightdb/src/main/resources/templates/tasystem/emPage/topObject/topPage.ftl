<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>topPage</title></head>
<body>
<h1>tasystem/emPage/topObject/topPage</h1>
<#include "/common/model.ftl">
</body></html>
