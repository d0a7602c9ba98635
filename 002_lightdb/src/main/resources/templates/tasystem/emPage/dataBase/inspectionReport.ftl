<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>inspectionReport</title></head>
<body>
<h1>tasystem/emPage/dataBase/inspectionReport</h1>
<#include "/common/model.ftl">
</body></html>
