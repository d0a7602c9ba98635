<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>sqlReviewRequest</title></head>
<body>
<h1>tasystem/emPage/sqlReview/sqlReviewRequest</h1>
<#include "/common/model.ftl">
</body></html>
