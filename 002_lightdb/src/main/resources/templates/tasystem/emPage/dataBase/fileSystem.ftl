<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>fileSystem</title></head>
<body>
<h1>tasystem/emPage/dataBase/fileSystem</h1>
<#include "/common/model.ftl">
</body></html>
