<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>list</title></head>
<body>
<h1>tasystem/user/list</h1>
<#include "/common/model.ftl">
</body></html>
