<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>tableLeveList</title></head>
<body>
<h1>tasystem/emPage/libraryMonitoring/tableLeveList</h1>
<#include "/common/model.ftl">
</body></html>
