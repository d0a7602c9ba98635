<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>depesz</title></head>
<body>
<h1>tasystem/emPage/depesz</h1>
<#include "/common/model.ftl">
</body></html>
