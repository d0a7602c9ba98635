<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>libraryLeveList</title></head>
<body>
<h1>tasystem/emPage/libraryMonitoring/libraryLeveList</h1>
<#include "/common/model.ftl">
</body></html>
