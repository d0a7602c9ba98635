<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>authDetail</title></head>
<body>
<h1>tasystem/resourceAuth/authDetail</h1>
<#include "/common/model.ftl">
</body></html>
