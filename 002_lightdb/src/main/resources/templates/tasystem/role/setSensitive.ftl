<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>setSensitive</title></head>
<body>
<h1>tasystem/role/setSensitive</h1>
<#include "/common/model.ftl">
</body></html>
