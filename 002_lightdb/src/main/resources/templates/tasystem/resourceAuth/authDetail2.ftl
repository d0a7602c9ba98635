<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>authDetail2</title></head>
<body>
<h1>tasystem/resourceAuth/authDetail2</h1>
<#include "/common/model.ftl">
</body></html>
