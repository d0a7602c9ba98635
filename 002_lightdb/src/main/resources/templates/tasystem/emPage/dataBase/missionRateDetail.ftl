<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>missionRateDetail</title></head>
<body>
<h1>tasystem/emPage/dataBase/missionRateDetail</h1>
<#include "/common/model.ftl">
</body></html>
