<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>notifyuser</title></head>
<body>
<h1>notify/notifyuser</h1>
<#include "/common/model.ftl">
</body></html>
