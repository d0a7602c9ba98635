<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>backUpTimingTask</title></head>
<body>
<h1>tasystem/emPage/dataBase/backUpTimingTask</h1>
<#include "/common/model.ftl">
</body></html>
