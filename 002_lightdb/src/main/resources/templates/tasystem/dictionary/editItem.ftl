<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>editItem</title></head>
<body>
<h1>tasystem/dictionary/editItem</h1>
<#include "/common/model.ftl">
</body></html>
