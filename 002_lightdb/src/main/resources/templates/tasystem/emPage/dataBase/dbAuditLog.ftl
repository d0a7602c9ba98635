<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dbAuditLog</title></head>
<body>
<h1>tasystem/emPage/dataBase/dbAuditLog</h1>
<#include "/common/model.ftl">
</body></html>
