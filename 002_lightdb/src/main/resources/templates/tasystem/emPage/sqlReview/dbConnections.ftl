<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>dbConnections</title></head>
<body>
<h1>tasystem/emPage/sqlReview/dbConnections</h1>
<#include "/common/model.ftl">
</body></html>
