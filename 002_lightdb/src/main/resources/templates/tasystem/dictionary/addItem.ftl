<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>addItem</title></head>
<body>
<h1>tasystem/dictionary/addItem</h1>
<#include "/common/model.ftl">
</body></html>
