/*
 * Carries a request about a batch of components for a user: a list of component ids, a map from
 * component id to width kept as a String, a tab code and a profile custom type. profileCustomType
 * starts at 1, so a fresh instance is not all-null and compares unequal to one whose type was set
 * to null. Equality, hashing and toString cover all seven fields, including the three marked
 * deprecated, in one fixed order. The getters and setters pass the stored list and map references
 * through as they are, so a change made through either reference shows up in this object.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ComponentUserSearchDTO implements Serializable {
    private static final long serialVersionUID = 5200083495830269414L;

    @Deprecated
    private Long userId;

    @Deprecated
    private String tenantCode;

    private List<Long> componentIds;

    /** 组件id:宽度 列表*/
    private Map<Long, String> componentWidthMap;

    private String otherTabCode;

    @Deprecated
    private String tabCode;

    /**
     * The default is applied at construction, so a caller that never calls setProfileCustomType
     * sends 1. Setting null clears it, because the setter does no check.
     */
    private Integer profileCustomType = 1;

    @Deprecated
    public Long getUserId() {
        return userId;
    }

    @Deprecated
    public String getTenantCode() {
        return tenantCode;
    }

    public List<Long> getComponentIds() {
        return componentIds;
    }

    public Map<Long, String> getComponentWidthMap() {
        return componentWidthMap;
    }

    public String getOtherTabCode() {
        return otherTabCode;
    }

    @Deprecated
    public String getTabCode() {
        return tabCode;
    }

    public Integer getProfileCustomType() {
        return profileCustomType;
    }

    @Deprecated
    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    @Deprecated
    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setComponentIds(final List<Long> componentIds) {
        this.componentIds = componentIds;
    }

    public void setComponentWidthMap(final Map<Long, String> componentWidthMap) {
        this.componentWidthMap = componentWidthMap;
    }

    public void setOtherTabCode(final String otherTabCode) {
        this.otherTabCode = otherTabCode;
    }

    @Deprecated
    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    public void setProfileCustomType(final Integer profileCustomType) {
        this.profileCustomType = profileCustomType;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ComponentUserSearchDTO)) return false;
        final ComponentUserSearchDTO other = (ComponentUserSearchDTO)o;
        if (!other.canEqual((Object)this)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$tenantCode = this.getTenantCode();
        final Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode))
            return false;
        final Object this$componentIds = this.getComponentIds();
        final Object other$componentIds = other.getComponentIds();
        // List.equals compares element by element in order, so [1, 2] and [2, 1] are unequal. The
        // Map.equals below ignores insertion order and compares key-value pairs.
        if (this$componentIds == null ? other$componentIds != null : !this$componentIds.equals(other$componentIds))
            return false;
        final Object this$componentWidthMap = this.getComponentWidthMap();
        final Object other$componentWidthMap = other.getComponentWidthMap();
        if (this$componentWidthMap == null ? other$componentWidthMap != null : !this$componentWidthMap.equals(other$componentWidthMap))
            return false;
        final Object this$otherTabCode = this.getOtherTabCode();
        final Object other$otherTabCode = other.getOtherTabCode();
        if (this$otherTabCode == null ? other$otherTabCode != null : !this$otherTabCode.equals(other$otherTabCode))
            return false;
        final Object this$tabCode = this.getTabCode();
        final Object other$tabCode = other.getTabCode();
        if (this$tabCode == null ? other$tabCode != null : !this$tabCode.equals(other$tabCode)) return false;
        final Object this$profileCustomType = this.getProfileCustomType();
        final Object other$profileCustomType = other.getProfileCustomType();
        if (this$profileCustomType == null ? other$profileCustomType != null : !this$profileCustomType.equals(other$profileCustomType))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ComponentUserSearchDTO;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as the other DTOs here, multiplier 59 and 43 for a null, in the
        // equals field order. List and map hashes follow their contents, so changing componentIds
        // or componentWidthMap after storing this object in a hash-based collection changes its
        // hash and can make it unfindable there.
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        final Object $componentIds = this.getComponentIds();
        result = result * PRIME + ($componentIds == null ? 43 : $componentIds.hashCode());
        final Object $componentWidthMap = this.getComponentWidthMap();
        result = result * PRIME + ($componentWidthMap == null ? 43 : $componentWidthMap.hashCode());
        final Object $otherTabCode = this.getOtherTabCode();
        result = result * PRIME + ($otherTabCode == null ? 43 : $otherTabCode.hashCode());
        final Object $tabCode = this.getTabCode();
        result = result * PRIME + ($tabCode == null ? 43 : $tabCode.hashCode());
        final Object $profileCustomType = this.getProfileCustomType();
        result = result * PRIME + ($profileCustomType == null ? 43 : $profileCustomType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the list and map through their own toString, so a long componentIds list makes a
        // long line.
        return "ComponentUserSearchDTO(userId=" + this.getUserId() + ", tenantCode=" + this.getTenantCode() + ", componentIds=" + this.getComponentIds() + ", componentWidthMap=" + this.getComponentWidthMap() + ", otherTabCode=" + this.getOtherTabCode() + ", tabCode=" + this.getTabCode() + ", profileCustomType=" + this.getProfileCustomType() + ")";
    }
}
