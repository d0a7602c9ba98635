/*
 * Holds one license record as a mutable, serializable bean: an id, tenant and app identifiers,
 * three extand values, resource and function codes, a function name, an expiry date kept as text,
 * and a nested SysLicCtrlDto. Setters write fields directly and getters return them as stored,
 * with no checks or copying. equals, hashCode and toString all read the same eleven fields through
 * the getters. Two records are equal only when every field matches, including the nested object by
 * its own equals.
 */
package com.wellebex.lightdb.tabase.license.model;

import com.wellebex.lightdb.tabase.license.dto.SysLicCtrlDto;

import java.io.Serializable;

public class SysLicense implements Serializable{
    private Long id;
    private String tenantCode;
    private String appName;
    private String extandType;
    private String extandParam;
    private String extandItem;
    private String resourceCode;
    private String funcCode;
    private String funcName;
    /**
     * Kept as a String and never parsed here, so equals compares the text exactly: the same day
     * written in two formats makes two records unequal.
     */
    private String expiredDate;
    /**
     * If this is set and its runtime class is not Serializable, serializing a SysLicense throws
     * NotSerializableException.
     */
    private SysLicCtrlDto licCtrlDto;
    /**
     * A fixed value keeps serialized forms readable while it stays unchanged; changing it makes
     * older streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public Long getId() {
        return this.id;
    }

    public String getTenantCode() {
        return this.tenantCode;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getExtandType() {
        return this.extandType;
    }

    public String getExtandParam() {
        return this.extandParam;
    }

    public String getExtandItem() {
        return this.extandItem;
    }

    public String getResourceCode() {
        return this.resourceCode;
    }

    public String getFuncCode() {
        return this.funcCode;
    }

    public String getFuncName() {
        return this.funcName;
    }

    public String getExpiredDate() {
        return this.expiredDate;
    }

    public SysLicCtrlDto getLicCtrlDto() {
        return this.licCtrlDto;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setExtandType(final String extandType) {
        this.extandType = extandType;
    }

    public void setExtandParam(final String extandParam) {
        this.extandParam = extandParam;
    }

    public void setExtandItem(final String extandItem) {
        this.extandItem = extandItem;
    }

    public void setResourceCode(final String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setFuncCode(final String funcCode) {
        this.funcCode = funcCode;
    }

    public void setFuncName(final String funcName) {
        this.funcName = funcName;
    }

    public void setExpiredDate(final String expiredDate) {
        this.expiredDate = expiredDate;
    }

    /**
     * Stores the given reference, so later changes made through the caller's object also show up
     * in this record's equals, hashCode and toString.
     */
    public void setLicCtrlDto(final SysLicCtrlDto licCtrlDto) {
        this.licCtrlDto = licCtrlDto;
    }

    /**
     * Returns true at once for the same instance; instanceof rejects null and unrelated types.
     * Fields are then compared in declaration order, and the first mismatch returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SysLicense)) {
            return false;
        } else {
            SysLicense other = (SysLicense)o;
            // Asking the other object, not this one, lets a subclass that overrides canEqual
            // refuse equality with a plain SysLicense, so a.equals(b) and b.equals(a) stay in
            // agreement.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                // Two nulls count as a match; null against non-null is a mismatch; otherwise the
                // value's own equals decides.
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$tenantCode = this.getTenantCode();
                Object other$tenantCode = other.getTenantCode();
                if (this$tenantCode == null) {
                    if (other$tenantCode != null) {
                        return false;
                    }
                } else if (!this$tenantCode.equals(other$tenantCode)) {
                    return false;
                }

                // Leaving the labeled block with break means the field matched; reaching the
                // return below it means it did not. This is the same null rule as the if-forms
                // around it, written differently.
                label119: {
                    Object this$appName = this.getAppName();
                    Object other$appName = other.getAppName();
                    if (this$appName == null) {
                        if (other$appName == null) {
                            break label119;
                        }
                    } else if (this$appName.equals(other$appName)) {
                        break label119;
                    }

                    return false;
                }

                Object this$extandType = this.getExtandType();
                Object other$extandType = other.getExtandType();
                if (this$extandType == null) {
                    if (other$extandType != null) {
                        return false;
                    }
                } else if (!this$extandType.equals(other$extandType)) {
                    return false;
                }

                label105: {
                    Object this$extandParam = this.getExtandParam();
                    Object other$extandParam = other.getExtandParam();
                    if (this$extandParam == null) {
                        if (other$extandParam == null) {
                            break label105;
                        }
                    } else if (this$extandParam.equals(other$extandParam)) {
                        break label105;
                    }

                    return false;
                }

                label98: {
                    Object this$extandItem = this.getExtandItem();
                    Object other$extandItem = other.getExtandItem();
                    if (this$extandItem == null) {
                        if (other$extandItem == null) {
                            break label98;
                        }
                    } else if (this$extandItem.equals(other$extandItem)) {
                        break label98;
                    }

                    return false;
                }

                Object this$resourceCode = this.getResourceCode();
                Object other$resourceCode = other.getResourceCode();
                if (this$resourceCode == null) {
                    if (other$resourceCode != null) {
                        return false;
                    }
                } else if (!this$resourceCode.equals(other$resourceCode)) {
                    return false;
                }

                Object this$funcCode = this.getFuncCode();
                Object other$funcCode = other.getFuncCode();
                if (this$funcCode == null) {
                    if (other$funcCode != null) {
                        return false;
                    }
                } else if (!this$funcCode.equals(other$funcCode)) {
                    return false;
                }

                Object this$funcName = this.getFuncName();
                Object other$funcName = other.getFuncName();
                if (this$funcName == null) {
                    if (other$funcName != null) {
                        return false;
                    }
                } else if (!this$funcName.equals(other$funcName)) {
                    return false;
                }

                Object this$expiredDate = this.getExpiredDate();
                Object other$expiredDate = other.getExpiredDate();
                if (this$expiredDate == null) {
                    if (other$expiredDate != null) {
                        return false;
                    }
                } else if (!this$expiredDate.equals(other$expiredDate)) {
                    return false;
                }

                // Equality of the nested object rests on SysLicCtrlDto.equals; if that class keeps
                // Object's version, two separately built but identical controls compare unequal.
                Object this$licCtrlDto = this.getLicCtrlDto();
                Object other$licCtrlDto = other.getLicCtrlDto();
                if (this$licCtrlDto == null) {
                    if (other$licCtrlDto != null) {
                        return false;
                    }
                } else if (!this$licCtrlDto.equals(other$licCtrlDto)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add state can override this to return true only for their own type, which
     * the check in equals then honours from both sides.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SysLicense;
    }

    /**
     * Mixes the same fields equals compares, in the same order, so equal records always hash
     * alike. Changing any field of a record already stored in a HashSet or HashMap key moves its
     * hash and strands the entry.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // Each step is result times 59 plus the field's hash, or 43 for null. With id null:
        // 1*59+43 = 102. A null tenantCode next gives 102*59+43 = 6061.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $tenantCode = this.getTenantCode();
        result = result * 59 + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        Object $appName = this.getAppName();
        result = result * 59 + ($appName == null ? 43 : $appName.hashCode());
        Object $extandType = this.getExtandType();
        result = result * 59 + ($extandType == null ? 43 : $extandType.hashCode());
        Object $extandParam = this.getExtandParam();
        result = result * 59 + ($extandParam == null ? 43 : $extandParam.hashCode());
        Object $extandItem = this.getExtandItem();
        result = result * 59 + ($extandItem == null ? 43 : $extandItem.hashCode());
        Object $resourceCode = this.getResourceCode();
        result = result * 59 + ($resourceCode == null ? 43 : $resourceCode.hashCode());
        Object $funcCode = this.getFuncCode();
        result = result * 59 + ($funcCode == null ? 43 : $funcCode.hashCode());
        Object $funcName = this.getFuncName();
        result = result * 59 + ($funcName == null ? 43 : $funcName.hashCode());
        Object $expiredDate = this.getExpiredDate();
        result = result * 59 + ($expiredDate == null ? 43 : $expiredDate.hashCode());
        Object $licCtrlDto = this.getLicCtrlDto();
        // int arithmetic wraps silently on overflow, which is harmless for a hash but means the
        // result can be negative.
        result = result * 59 + ($licCtrlDto == null ? 43 : $licCtrlDto.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, and the nested control object appears through its own
     * toString.
     */
    public String toString() {
        return "SysLicense(id=" + this.getId() + ", tenantCode=" + this.getTenantCode() + ", appName=" + this.getAppName() + ", extandType=" + this.getExtandType() + ", extandParam=" + this.getExtandParam() + ", extandItem=" + this.getExtandItem() + ", resourceCode=" + this.getResourceCode() + ", funcCode=" + this.getFuncCode() + ", funcName=" + this.getFuncName() + ", expiredDate=" + this.getExpiredDate() + ", licCtrlDto=" + this.getLicCtrlDto() + ")";
    }
}
