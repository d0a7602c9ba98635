<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>passwordeditView</title></head>
<body>
<h1>tasystem/user/passwordeditView</h1>
<#include "/common/model.ftl">
</body></html>
