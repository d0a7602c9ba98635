<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>topActivityDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/topActivityDetail</h1>
<#include "/common/model.ftl">
</body></html>
