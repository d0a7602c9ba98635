<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>recover</title></head>
<body>
<h1>tasystem/emPage/recover</h1>
<#include "/common/model.ftl">
</body></html>
