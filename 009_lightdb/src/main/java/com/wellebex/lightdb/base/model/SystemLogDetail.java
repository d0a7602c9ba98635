/*
 * Carries one log-detail record: an id, a systemlogId, an operationOrder, an operationType and a
 * sqlId. equals, canEqual and hashCode give it value semantics over all five fields, each compared
 * null-safely. Two instances with the same field values therefore match in hash-based collections.
 * It implements Serializable with a fixed serialVersionUID.
 */
package com.wellebex.lightdb.base.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class SystemLogDetail implements Serializable {
    /**
     * BigDecimal ids are compared with BigDecimal.equals, which also checks scale, so ids 1 and
     * 1.0 make two records unequal.
     */
    private BigDecimal id;
    private BigDecimal systemlogId;
    private Long operationOrder;
    private Long operationType;
    private String sqlId;
    /**
     * Kept at 1 so serialized instances stay readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public BigDecimal getId() {
        return this.id;
    }

    public BigDecimal getSystemlogId() {
        return this.systemlogId;
    }

    public Long getOperationOrder() {
        return this.operationOrder;
    }

    public Long getOperationType() {
        return this.operationType;
    }

    public String getSqlId() {
        return this.sqlId;
    }

    public void setId(final BigDecimal id) {
        this.id = id;
    }

    public void setSystemlogId(final BigDecimal systemlogId) {
        this.systemlogId = systemlogId;
    }

    public void setOperationOrder(final Long operationOrder) {
        this.operationOrder = operationOrder;
    }

    public void setOperationType(final Long operationType) {
        this.operationType = operationType;
    }

    public void setSqlId(final String sqlId) {
        this.sqlId = sqlId;
    }

    /**
     * Fields are checked in declaration order, and the first mismatch returns false; a null field
     * equals only a null field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SystemLogDetail)) {
            return false;
        } else {
            SystemLogDetail other = (SystemLogDetail) o;
            // Asking the other object whether it accepts this one keeps equals symmetric when a
            // subclass overrides canEqual to refuse plain SystemLogDetail instances.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
                    return false;
                } else {
                    Object this$systemlogId = this.getSystemlogId();
                    Object other$systemlogId = other.getSystemlogId();
                    if (this$systemlogId == null ? other$systemlogId != null : !this$systemlogId.equals(other$systemlogId)) {
                        return false;
                    } else {
                        Object this$operationOrder = this.getOperationOrder();
                        Object other$operationOrder = other.getOperationOrder();
                        if (this$operationOrder == null ? other$operationOrder != null : !this$operationOrder.equals(other$operationOrder)) {
                            return false;
                        } else {
                            Object this$operationType = this.getOperationType();
                            Object other$operationType = other.getOperationType();
                            if (this$operationType == null ? other$operationType != null : !this$operationType.equals(other$operationType)) {
                                return false;
                            } else {
                                Object this$sqlId = this.getSqlId();
                                Object other$sqlId = other.getSqlId();
                                if (this$sqlId == null ? other$sqlId != null : !this$sqlId.equals(other$sqlId)) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SystemLogDetail;
    }

    /**
     * Folds each field into result by multiplying by 59 and adding the field's hash, or 43 for
     * null. With all five fields null the steps run 1, 102, 6061, 357642, 21100921, 1244954382.
     * equals compares the same fields, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $systemlogId = this.getSystemlogId();
        result = result * 59 + ($systemlogId == null ? 43 : $systemlogId.hashCode());
        Object $operationOrder = this.getOperationOrder();
        result = result * 59 + ($operationOrder == null ? 43 : $operationOrder.hashCode());
        Object $operationType = this.getOperationType();
        result = result * 59 + ($operationType == null ? 43 : $operationType.hashCode());
        Object $sqlId = this.getSqlId();
        result = result * 59 + ($sqlId == null ? 43 : $sqlId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all five fields through their getters, and null fields appear as "null".
        return "SystemLogDetail(id=" + this.getId() + ", systemlogId=" + this.getSystemlogId() + ", operationOrder=" + this.getOperationOrder() + ", operationType=" + this.getOperationType() + ", sqlId=" + this.getSqlId() + ")";
    }
}
