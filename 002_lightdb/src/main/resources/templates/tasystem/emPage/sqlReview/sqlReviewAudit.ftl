<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>sqlReviewAudit</title></head>
<body>
<h1>tasystem/emPage/sqlReview/sqlReviewAudit</h1>
<#include "/common/model.ftl">
</body></html>
