<#-- SQL script of page templates for MySQL (TabController.sqlDownload): the same statements. -->
<#include "sqlFile.ftl">
