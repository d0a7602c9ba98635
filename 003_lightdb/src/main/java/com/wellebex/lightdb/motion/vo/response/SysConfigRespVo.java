/*
 * Describes one system setting for a response: an id, a key, its value, the front-end control type
 * and a remark. Equality, hashing and toString all cover these five fields in the same order.
 * equals goes through canEqual so that a subclass can decline to match the base class, which keeps
 * the relation symmetric.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @Description 系统配置信息对象
 */
@ApiModel("系统配置信息对象")
public class SysConfigRespVo {
    @ApiModelProperty("设置id")
    private String sysConfigId;
    @ApiModelProperty("键")
    private String sysConfigKey;
    @ApiModelProperty("值")
    private String sysConfigValue;
    @ApiModelProperty("前端展现类型(text、radio、checkbox、switch、textarea)")
    private String elementType;
    @ApiModelProperty("备注")
    private String remark;

    public String getSysConfigId() {
        return sysConfigId;
    }

    public String getSysConfigKey() {
        return sysConfigKey;
    }

    public String getSysConfigValue() {
        return sysConfigValue;
    }

    public String getElementType() {
        return elementType;
    }

    public String getRemark() {
        return remark;
    }

    public void setSysConfigId(String sysConfigId) {
        this.sysConfigId = sysConfigId;
    }

    public void setSysConfigKey(String sysConfigKey) {
        this.sysConfigKey = sysConfigKey;
    }

    public void setSysConfigValue(String sysConfigValue) {
        this.sysConfigValue = sysConfigValue;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns true at once for the same reference, then rejects anything not of this type, then
     * asks the other object through canEqual whether it accepts this one. The fields are then
     * compared one by one: two nulls count as equal, a null against a non-null as different, and
     * the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SysConfigRespVo)) {
            return false;
        }
        SysConfigRespVo other = (SysConfigRespVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$sysConfigId = this.getSysConfigId();
        Object other$sysConfigId = other.getSysConfigId();
        if (this$sysConfigId == null ? other$sysConfigId != null : !this$sysConfigId.equals(other$sysConfigId)) {
            return false;
        }
        Object this$sysConfigKey = this.getSysConfigKey();
        Object other$sysConfigKey = other.getSysConfigKey();
        if (this$sysConfigKey == null ? other$sysConfigKey != null : !this$sysConfigKey.equals(other$sysConfigKey)) {
            return false;
        }
        Object this$sysConfigValue = this.getSysConfigValue();
        Object other$sysConfigValue = other.getSysConfigValue();
        if (this$sysConfigValue == null ? other$sysConfigValue != null : !this$sysConfigValue.equals(other$sysConfigValue)) {
            return false;
        }
        Object this$elementType = this.getElementType();
        Object other$elementType = other.getElementType();
        if (this$elementType == null ? other$elementType != null : !this$elementType.equals(other$elementType)) {
            return false;
        }
        Object this$remark = this.getRemark();
        Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
            return false;
        }
        return true;
    }


    /**
     * Returns true for any instance of this class. A subclass that adds fields would override it
     * to accept only its own type, which makes the check in equals fail in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SysConfigRespVo;
    }

    /**
     * Folds the five fields in a fixed order, multiplying the running value by 59 before adding
     * each field's hash, with 43 used for a null field. With every field null: 1*59+43=102,
     * 102*59+43=6061, then 357642, 21100921 and finally 1244954382. Real string hashes can make
     * the products overflow, which wraps silently in int arithmetic.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $sysConfigId = this.getSysConfigId();
        result = result * 59 + ($sysConfigId == null ? 43 : $sysConfigId.hashCode());
        Object $sysConfigKey = this.getSysConfigKey();
        result = result * 59 + ($sysConfigKey == null ? 43 : $sysConfigKey.hashCode());
        Object $sysConfigValue = this.getSysConfigValue();
        result = result * 59 + ($sysConfigValue == null ? 43 : $sysConfigValue.hashCode());
        Object $elementType = this.getElementType();
        result = result * 59 + ($elementType == null ? 43 : $elementType.hashCode());
        Object $remark = this.getRemark();
        result = result * 59 + ($remark == null ? 43 : $remark.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SysConfigRespVo(sysConfigId=" + this.getSysConfigId() + ", sysConfigKey=" + this.getSysConfigKey() + ", sysConfigValue=" + this.getSysConfigValue() + ", elementType=" + this.getElementType() + ", remark=" + this.getRemark() + ")";
    }
}
