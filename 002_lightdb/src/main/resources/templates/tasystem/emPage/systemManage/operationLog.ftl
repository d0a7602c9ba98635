<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>operationLog</title></head>
<body>
<h1>tasystem/emPage/systemManage/operationLog</h1>
<#include "/common/model.ftl">
</body></html>
