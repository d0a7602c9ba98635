<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dmlDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/dmlDetail</h1>
<#include "/common/model.ftl">
</body></html>
