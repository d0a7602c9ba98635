<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>tblogin</title></head>
<body>
<h1>server/tblogin</h1>
<#include "/common/model.ftl">
</body></html>
