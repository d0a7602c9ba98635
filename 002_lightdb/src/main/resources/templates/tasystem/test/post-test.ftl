<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>post-test</title></head>
<body>
<h1>tasystem/test/post-test</h1>
<#include "/common/model.ftl">
</body></html>
