<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>todoList</title></head>
<body>
<h1>system/todoList</h1>
<#include "/common/model.ftl">
</body></html>
