<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>exceptionAnalysis</title></head>
<body>
<h1>tasystem/statistics/exceptionAnalysis.ftl</h1>
<#include "/common/model.ftl">
</body></html>
