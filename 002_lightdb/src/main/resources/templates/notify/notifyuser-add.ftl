<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>notifyuser-add</title></head>
<body>
<h1>notify/notifyuser-add</h1>
<#include "/common/model.ftl">
</body></html>
