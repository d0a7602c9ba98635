/*
 * Holds one comparison rule record for a tenant: target table, a comma-separated column string, a
 * numeric column type, the rule value and the full rule text, plus the paging fields offSet and
 * limit and a report flag. Equality, hashing and toString cover nine record fields but not the
 * paging fields or the report flag. The rule converts to a CompareRuleEntity in two ways:
 * toCompareRuleEntity hands the whole object to CompareRule, while fillRuleConfig copies table,
 * columns, column type, rule value and report flag onto an entity the caller supplies. The column
 * string is split into a fresh list each time it is read as a list.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.strategy.CompareRule;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 规则DO对象
 *
 */
public class MultiCompareRule implements Serializable {
    /**
     * 数据表ID
     */
    private Integer id;
    /**
     * 租户名称
     */
    private String tenantName;
    /**
     * 规则类型：见 RuleType
     */
    private Integer compareRuleType;
    /**
     * 表名称
     */
    private String compareRuleTableName;
    /**
     * 列名称
     */
    private String compareRuleTableColumns;
    /**
     * 列类型，整型，字符串
     */
    private Integer columnDataType;
    /**
     * 规则值
     */
    private String compareRuleValue;
    /**
     * 自定义规则完整JSON
     */
    private String compareRuleFullContext;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 页码
     */
    private int offSet;
    /**
     * 每页容量
     */
    private int limit;
    /**
     * 显示对比结果
     */
    private Boolean showCompareReport;

    private static final long serialVersionUID = 1L;

    /**
     * The paging fields are primitives, so they default to 0 and are never null; equals, hashCode
     * and toString ignore them, so two rules that differ only in paging compare equal.
     */
    public int getOffSet() {
        return offSet;
    }

    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public Integer getCompareRuleType() {
        return compareRuleType;
    }

    public void setCompareRuleType(Integer compareRuleType) {
        this.compareRuleType = compareRuleType;
    }

    public String getCompareRuleTableName() {
        return compareRuleTableName;
    }

    public void setCompareRuleTableName(String compareRuleTableName) {
        this.compareRuleTableName = compareRuleTableName;
    }

    public String getCompareRuleTableColumns() {
        return compareRuleTableColumns;
    }

    public void setCompareRuleTableColumns(String compareRuleTableColumns) {
        this.compareRuleTableColumns = compareRuleTableColumns;
    }

    public Integer getColumnDataType() {
        return columnDataType;
    }

    public void setColumnDataType(Integer columnDataType) {
        this.columnDataType = columnDataType;
    }

    public String getCompareRuleValue() {
        return compareRuleValue;
    }

    public void setCompareRuleValue(String compareRuleValue) {
        this.compareRuleValue = compareRuleValue;
    }

    public String getCompareRuleFullContext() {
        return compareRuleFullContext;
    }

    public void setCompareRuleFullContext(String compareRuleFullContext) {
        this.compareRuleFullContext = compareRuleFullContext;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance is never equal to a plain
        // MultiCompareRule, even with identical fields.
        if (getClass() != that.getClass()) {
            return false;
        }
        MultiCompareRule other = (MultiCompareRule) that;
        // Compares each of the nine fields null-safely: two nulls match, while a null and a
        // non-null do not. createTime uses Date.equals, so the times must match to the
        // millisecond.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
                && (this.getTenantName() == null ? other.getTenantName() == null : this.getTenantName().equals(other.getTenantName()))
                && (this.getCompareRuleType() == null ? other.getCompareRuleType() == null : this.getCompareRuleType().equals(other.getCompareRuleType()))
                && (this.getCompareRuleTableName() == null ? other.getCompareRuleTableName() == null : this.getCompareRuleTableName().equals(other.getCompareRuleTableName()))
                && (this.getCompareRuleTableColumns() == null ? other.getCompareRuleTableColumns() == null : this.getCompareRuleTableColumns().equals(other.getCompareRuleTableColumns()))
                && (this.getColumnDataType() == null ? other.getColumnDataType() == null : this.getColumnDataType().equals(other.getColumnDataType()))
                && (this.getCompareRuleValue() == null ? other.getCompareRuleValue() == null : this.getCompareRuleValue().equals(other.getCompareRuleValue()))
                && (this.getCompareRuleFullContext() == null ? other.getCompareRuleFullContext() == null : this.getCompareRuleFullContext().equals(other.getCompareRuleFullContext()))
                && (this.getCreateTime() == null ? other.getCreateTime() == null : this.getCreateTime().equals(other.getCreateTime()));
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields in the same order as equals, so equal objects hash alike,
        // and a null field adds 0. With id 5 the first step gives 31 * 1 + 5 = 36; later steps may
        // overflow int, which only wraps the value.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getTenantName() == null) ? 0 : getTenantName().hashCode());
        result = prime * result + ((getCompareRuleType() == null) ? 0 : getCompareRuleType().hashCode());
        result = prime * result + ((getCompareRuleTableName() == null) ? 0 : getCompareRuleTableName().hashCode());
        result = prime * result + ((getCompareRuleTableColumns() == null) ? 0 : getCompareRuleTableColumns().hashCode());
        result = prime * result + ((getColumnDataType() == null) ? 0 : getColumnDataType().hashCode());
        result = prime * result + ((getCompareRuleValue() == null) ? 0 : getCompareRuleValue().hashCode());
        result = prime * result + ((getCompareRuleFullContext() == null) ? 0 : getCompareRuleFullContext().hashCode());
        result = prime * result + ((getCreateTime() == null) ? 0 : getCreateTime().hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode, so the printed Hash changes whenever any of the nine compared fields
        // changes.
        sb.append("Hash = ").append(hashCode());
        sb.append(", id=").append(id);
        sb.append(", tenantName=").append(tenantName);
        sb.append(", compareRuleType=").append(compareRuleType);
        sb.append(", compareRuleTableName=").append(compareRuleTableName);
        sb.append(", compareRuleTableColumns=").append(compareRuleTableColumns);
        sb.append(", columnDataType=").append(columnDataType);
        sb.append(", compareRuleValue=").append(compareRuleValue);
        sb.append(", compareRuleFullContext=").append(compareRuleFullContext);
        sb.append(", createTime=").append(createTime);
        // The static constant, so it prints as 1 in every output.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        return sb.toString();
    }

    /**
     * 转换为实体对象
     *
     * @return
     */
    public CompareRuleEntity toCompareRuleEntity() {
        // Delegates the conversion to the static CompareRule.convertToCompareRuleEntity, passing
        // this whole object.
        return CompareRule.convertToCompareRuleEntity(this);
    }

    /**
     * list方式返回表列名
     *
     * @return
     */
    public List<String> getCompareRuleTableColumnsList() {
        // Null or blank input yields the shared immutable empty list. Otherwise the string is
        // split on commas without trimming: "a, b" gives "a" and " b", ",a" gives an empty first
        // entry, and split drops trailing empty entries, so "a,b," gives two items.
        return StringUtils.isBlank(compareRuleTableColumns) ?
                Collections.emptyList() :
                Arrays.stream(compareRuleTableColumns.split(",")).collect(Collectors.toList());
    }

    /**
     * Writes this rule's settings into the given entity in place and returns nothing. The entity
     * must not be null, or the first setter call fails.
     */
    public void fillRuleConfig(CompareRuleEntity compareRuleEntity) {
        // Writes the column type only when it is set, so a null columnDataType keeps whatever type
        // the entity already has; a value of 2 is stored as the string "2".
        if (Objects.nonNull(this.columnDataType)) {
            compareRuleEntity.setColumnType(String.valueOf(this.columnDataType));
        }
        // Unlike the column type, the remaining fields are overwritten even when they are null
        // here.
        compareRuleEntity.setTableName(this.getCompareRuleTableName());

        // Uses the same comma split as getCompareRuleTableColumnsList, so a blank column string
        // sets an empty list rather than null.
        compareRuleEntity.setRuleColumns(this.getCompareRuleTableColumnsList());

        compareRuleEntity.setShowCompareReport(this.getShowCompareReport());
        compareRuleEntity.setRuleValue(this.getCompareRuleValue());
    }

    /**
     * Returns null when the flag was never set. Because equals and hashCode skip this flag, rules
     * that differ only in it count as equal.
     */
    public Boolean getShowCompareReport() {
        return showCompareReport;
    }

    public void setShowCompareReport(Boolean showCompareReport) {
        this.showCompareReport = showCompareReport;
    }
}
