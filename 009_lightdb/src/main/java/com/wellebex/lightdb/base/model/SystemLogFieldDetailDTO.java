/*
 * Carries one field-level log entry: an id, a systemlogdetailId, a field name held in filedName,
 * an operationOrder, and before and after content strings. equals, canEqual and hashCode compare
 * all six fields null-safely, so two records match only when every field matches, including both
 * content strings. It implements Serializable with a fixed serialVersionUID.
 */
package com.wellebex.lightdb.base.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class SystemLogFieldDetailDTO implements Serializable {
    private BigDecimal id;
    /**
     * BigDecimal equality includes scale, so systemlogdetailId values 5 and 5.00 count as
     * different.
     */
    private BigDecimal systemlogdetailId;
    /**
     * The getter, setter, equals, hashCode and toString all use this spelling. Renaming it changes
     * the JavaBeans property name seen by any reflective mapping.
     */
    private String filedName;
    private Long operationOrder;
    private String beforeContent;
    private String afterContent;
    private static final long serialVersionUID = 1L;

    public BigDecimal getId() {
        return this.id;
    }

    public BigDecimal getSystemlogdetailId() {
        return this.systemlogdetailId;
    }

    public String getFiledName() {
        return this.filedName;
    }

    public Long getOperationOrder() {
        return this.operationOrder;
    }

    public String getBeforeContent() {
        return this.beforeContent;
    }

    public String getAfterContent() {
        return this.afterContent;
    }

    public void setId(final BigDecimal id) {
        this.id = id;
    }

    public void setSystemlogdetailId(final BigDecimal systemlogdetailId) {
        this.systemlogdetailId = systemlogdetailId;
    }

    public void setFiledName(final String filedName) {
        this.filedName = filedName;
    }

    public void setOperationOrder(final Long operationOrder) {
        this.operationOrder = operationOrder;
    }

    public void setBeforeContent(final String beforeContent) {
        this.beforeContent = beforeContent;
    }

    public void setAfterContent(final String afterContent) {
        this.afterContent = afterContent;
    }

    /**
     * Checks run in declaration order and stop at the first differing field; a null field equals
     * only a null field.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SystemLogFieldDetailDTO)) {
            return false;
        } else {
            SystemLogFieldDetailDTO other = (SystemLogFieldDetailDTO) o;
            // The other side's canEqual is consulted so that a subclass which narrows canEqual
            // cannot compare equal to a base instance in one direction only.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
                    return false;
                } else {
                    Object this$systemlogdetailId = this.getSystemlogdetailId();
                    Object other$systemlogdetailId = other.getSystemlogdetailId();
                    if (this$systemlogdetailId == null ? other$systemlogdetailId != null : !this$systemlogdetailId.equals(other$systemlogdetailId)) {
                        return false;
                    } else {
                        Object this$filedName = this.getFiledName();
                        Object other$filedName = other.getFiledName();
                        if (this$filedName == null ? other$filedName != null : !this$filedName.equals(other$filedName)) {
                            return false;
                        } else {
                            Object this$operationOrder = this.getOperationOrder();
                            Object other$operationOrder = other.getOperationOrder();
                            if (this$operationOrder == null ? other$operationOrder != null : !this$operationOrder.equals(other$operationOrder)) {
                                return false;
                            } else {
                                Object this$beforeContent = this.getBeforeContent();
                                Object other$beforeContent = other.getBeforeContent();
                                if (this$beforeContent == null ? other$beforeContent != null : !this$beforeContent.equals(other$beforeContent)) {
                                    return false;
                                } else {
                                    Object this$afterContent = this.getAfterContent();
                                    Object other$afterContent = other.getAfterContent();
                                    if (this$afterContent == null ? other$afterContent != null : !this$afterContent.equals(other$afterContent)) {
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
    }

    /**
     * Protected so that a subclass can override it together with equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SystemLogFieldDetailDTO;
    }

    /**
     * Computes result = result * 59 + field hash six times, using 43 for null, in int arithmetic
     * that wraps on overflow. With all fields null the steps run 1, 102, 6061, 357642, 21100921,
     * 1244954382, and then 1244954382 * 59 + 43 = 73452308581 wraps modulo 2^32 to 437864549.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $systemlogdetailId = this.getSystemlogdetailId();
        result = result * 59 + ($systemlogdetailId == null ? 43 : $systemlogdetailId.hashCode());
        Object $filedName = this.getFiledName();
        result = result * 59 + ($filedName == null ? 43 : $filedName.hashCode());
        Object $operationOrder = this.getOperationOrder();
        result = result * 59 + ($operationOrder == null ? 43 : $operationOrder.hashCode());
        Object $beforeContent = this.getBeforeContent();
        result = result * 59 + ($beforeContent == null ? 43 : $beforeContent.hashCode());
        Object $afterContent = this.getAfterContent();
        result = result * 59 + ($afterContent == null ? 43 : $afterContent.hashCode());
        return result;
    }

    /**
     * Includes beforeContent and afterContent in full, so the output length grows with those
     * strings.
     */
    @Override
    public String toString() {
        return "SystemLogFieldDetailDTO(id=" + this.getId() + ", systemlogdetailId=" + this.getSystemlogdetailId() + ", filedName=" + this.getFiledName() + ", operationOrder=" + this.getOperationOrder() + ", beforeContent=" + this.getBeforeContent() + ", afterContent=" + this.getAfterContent() + ")";
    }
}
