/*
 * Holds what is known about one business SQL statement (its text, operation type, table,
 * hint-supplied before and after statements, a DML-to-query flag and a count setting), with two
 * derived checks and value equality over all seven fields.
 */
package com.wellebex.lightdb.unisql.utils;

public class SqlInfo {
    /**
     * 业务SQL，即原SQL
     */
    String bizSql;
    /**
     * 业务SQL操作类型
     */
    String bizSqlOperationType;
    /**
     * 业务SQL涉及的表名
     */
    String bizSqlTableName;
    /**
     * 业务SQL上通过注解HINT设置的前置SQL
     */
    String beforeSql;
    /**
     * 业务SQL上通过注解HINT设置的后置SQL
     */
    String afterSql;

    /**
     * Read by both isDml and isNeedDml2Dql, which return the same value.
     */
    boolean needDml2Dql;

    /**
     * Boxed, so null stays distinct from zero and counts as a value of its own in equals and
     * hashCode.
     */
    Integer onlyCount;

    /**
     * An exact, case-sensitive match, so 'select' or a null operation type gives false.
     */
    public boolean isDql() {
        String select = "SELECT";
        return select.equals(bizSqlOperationType);
    }

    /**
     * Answers from the needDml2Dql flag alone, not from the operation type, so a statement counts
     * as DML here only when that flag was set.
     */
    public boolean isDml() {
        return needDml2Dql;
    }

    public void setNeedDml2Dql(boolean needDml2Dql) {
        this.needDml2Dql = needDml2Dql;
    }

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }

    public String getBizSqlOperationType() {
        return bizSqlOperationType;
    }

    public void setBizSqlOperationType(String bizSqlOperationType) {
        this.bizSqlOperationType = bizSqlOperationType;
    }

    public String getBizSqlTableName() {
        return bizSqlTableName;
    }

    public void setBizSqlTableName(String bizSqlTableName) {
        this.bizSqlTableName = bizSqlTableName;
    }

    public String getBeforeSql() {
        return beforeSql;
    }

    public void setBeforeSql(String beforeSql) {
        this.beforeSql = beforeSql;
    }

    public String getAfterSql() {
        return afterSql;
    }

    public void setAfterSql(String afterSql) {
        this.afterSql = afterSql;
    }

    public Integer getOnlyCount() {
        return onlyCount;
    }

    public void setOnlyCount(Integer onlyCount) {
        this.onlyCount = onlyCount;
    }

    public boolean isNeedDml2Dql() {
        return needDml2Dql;
    }

    /**
     * Compares every field, treating two nulls as equal; calling canEqual on the other object lets
     * a subclass that overrides it refuse equality with a plain SqlInfo, which keeps the relation
     * symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SqlInfo)) return false;
        final SqlInfo other = (SqlInfo)o;
        if (!other.canEqual((Object)this)) return false;
        final Object this$bizSql = this.getBizSql();
        final Object other$bizSql = other.getBizSql();
        if (this$bizSql == null ? other$bizSql != null : !this$bizSql.equals(other$bizSql)) return false;
        final Object this$bizSqlOperationType = this.getBizSqlOperationType();
        final Object other$bizSqlOperationType = other.getBizSqlOperationType();
        if (this$bizSqlOperationType == null ? other$bizSqlOperationType != null : !this$bizSqlOperationType.equals(other$bizSqlOperationType)) return false;
        final Object this$bizSqlTableName = this.getBizSqlTableName();
        final Object other$bizSqlTableName = other.getBizSqlTableName();
        if (this$bizSqlTableName == null ? other$bizSqlTableName != null : !this$bizSqlTableName.equals(other$bizSqlTableName)) return false;
        final Object this$beforeSql = this.getBeforeSql();
        final Object other$beforeSql = other.getBeforeSql();
        if (this$beforeSql == null ? other$beforeSql != null : !this$beforeSql.equals(other$beforeSql)) return false;
        final Object this$afterSql = this.getAfterSql();
        final Object other$afterSql = other.getAfterSql();
        if (this$afterSql == null ? other$afterSql != null : !this$afterSql.equals(other$afterSql)) return false;
        if (this.isNeedDml2Dql() != other.isNeedDml2Dql()) return false;
        final Object this$onlyCount = this.getOnlyCount();
        final Object other$onlyCount = other.getOnlyCount();
        if (this$onlyCount == null ? other$onlyCount != null : !this$onlyCount.equals(other$onlyCount)) return false;
        return true;
    }

    /**
     * A subclass that adds fields should override this to accept only its own type, or equals
     * would match it against plain instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SqlInfo;
    }

    /**
     * Folds each field in as result times 59 plus its hash, using 43 for null and 79 or 97 for
     * true or false; for example, a null bizSql first gives 1*59+43 = 102. Overflow simply wraps,
     * and since the same fields are read as in equals, equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $bizSql = this.getBizSql();
        result = result * PRIME + ($bizSql == null ? 43 : $bizSql.hashCode());
        final Object $bizSqlOperationType = this.getBizSqlOperationType();
        result = result * PRIME + ($bizSqlOperationType == null ? 43 : $bizSqlOperationType.hashCode());
        final Object $bizSqlTableName = this.getBizSqlTableName();
        result = result * PRIME + ($bizSqlTableName == null ? 43 : $bizSqlTableName.hashCode());
        final Object $beforeSql = this.getBeforeSql();
        result = result * PRIME + ($beforeSql == null ? 43 : $beforeSql.hashCode());
        final Object $afterSql = this.getAfterSql();
        result = result * PRIME + ($afterSql == null ? 43 : $afterSql.hashCode());
        result = result * PRIME + (this.isNeedDml2Dql() ? 79 : 97);
        final Object $onlyCount = this.getOnlyCount();
        result = result * PRIME + ($onlyCount == null ? 43 : $onlyCount.hashCode());
        return result;
    }

    /**
     * Prints the full SQL text and the before and after statements, so the output can be long.
     */
    @Override
    public String toString() {
        return "SqlInfo(bizSql=" + this.getBizSql() + ", bizSqlOperationType=" + this.getBizSqlOperationType() + ", bizSqlTableName=" + this.getBizSqlTableName() + ", beforeSql=" + this.getBeforeSql() + ", afterSql=" + this.getAfterSql() + ", needDml2Dql=" + this.isNeedDml2Dql() + ", onlyCount=" + this.getOnlyCount() + ")";
    }
}
