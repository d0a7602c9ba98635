<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>notifyuser-update</title></head>
<body>
<h1>notify/notifyuser-update</h1>
<#include "/common/model.ftl">
</body></html>
