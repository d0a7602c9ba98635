/*
 * Describes the stored width of a single component for a profile, identified by component id,
 * component code, tag group and index code, with profileCustomType defaulting to 1.
 * ComponentUserSearchDTO keeps widths as String values in a map, while this class holds one width
 * as an Integer. All nine fields, the three deprecated ones included, take part in equals,
 * hashCode and toString in the same order. Two instances count as equal only when every value
 * matches, with nulls matching nulls. canEqual follows the same symmetric-equality pattern as the
 * other DTOs in this package.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class ComponentUserWidthDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long componentId;

    @Deprecated
    private Long userId;

    @Deprecated
    private String tenantCode;

    @Deprecated
    private String tabCode;

    private String componentCode;

    private String tagGroup;

    /**
     * Starts at 1 for every new instance; a setter call with null removes the default, since
     * nothing applies it again.
     */
    private Integer profileCustomType = 1;

    /**
     * Nullable: an unset width stays null rather than 0, and equals treats null and 0 as
     * different.
     */
    private Integer componentWidth;

    private String indexCode;

    public Long getComponentId() {
        return componentId;
    }

    @Deprecated
    public Long getUserId() {
        return userId;
    }

    @Deprecated
    public String getTenantCode() {
        return tenantCode;
    }

    @Deprecated
    public String getTabCode() {
        return tabCode;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public String getTagGroup() {
        return tagGroup;
    }

    public Integer getProfileCustomType() {
        return profileCustomType;
    }

    public Integer getComponentWidth() {
        return componentWidth;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setComponentId(final Long componentId) {
        this.componentId = componentId;
    }

    @Deprecated
    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    @Deprecated
    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Deprecated
    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    public void setComponentCode(final String componentCode) {
        this.componentCode = componentCode;
    }

    public void setTagGroup(final String tagGroup) {
        this.tagGroup = tagGroup;
    }

    public void setProfileCustomType(final Integer profileCustomType) {
        this.profileCustomType = profileCustomType;
    }

    public void setComponentWidth(final Integer componentWidth) {
        this.componentWidth = componentWidth;
    }

    public void setIndexCode(final String indexCode) {
        this.indexCode = indexCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ComponentUserWidthDTO)) return false;
        final ComponentUserWidthDTO other = (ComponentUserWidthDTO)o;
        // Lets a subclass that overrides canEqual refuse the match, so equality gives the same
        // answer in both directions.
        if (!other.canEqual((Object)this)) return false;
        final Object this$componentId = this.getComponentId();
        final Object other$componentId = other.getComponentId();
        if (this$componentId == null ? other$componentId != null : !this$componentId.equals(other$componentId))
            return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$tenantCode = this.getTenantCode();
        final Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode))
            return false;
        final Object this$tabCode = this.getTabCode();
        final Object other$tabCode = other.getTabCode();
        if (this$tabCode == null ? other$tabCode != null : !this$tabCode.equals(other$tabCode)) return false;
        final Object this$componentCode = this.getComponentCode();
        final Object other$componentCode = other.getComponentCode();
        if (this$componentCode == null ? other$componentCode != null : !this$componentCode.equals(other$componentCode))
            return false;
        final Object this$tagGroup = this.getTagGroup();
        final Object other$tagGroup = other.getTagGroup();
        if (this$tagGroup == null ? other$tagGroup != null : !this$tagGroup.equals(other$tagGroup)) return false;
        final Object this$profileCustomType = this.getProfileCustomType();
        final Object other$profileCustomType = other.getProfileCustomType();
        if (this$profileCustomType == null ? other$profileCustomType != null : !this$profileCustomType.equals(other$profileCustomType))
            return false;
        final Object this$componentWidth = this.getComponentWidth();
        final Object other$componentWidth = other.getComponentWidth();
        // Integer.equals compares values, so two distinct Integer objects holding 240 still match,
        // which == would not guarantee outside the cached range.
        if (this$componentWidth == null ? other$componentWidth != null : !this$componentWidth.equals(other$componentWidth))
            return false;
        final Object this$indexCode = this.getIndexCode();
        final Object other$indexCode = other.getIndexCode();
        if (this$indexCode == null ? other$indexCode != null : !this$indexCode.equals(other$indexCode))
            return false;
        return true;
    }

    /**
     * Accepts this class and its subclasses; a subclass that adds state should override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ComponentUserWidthDTO;
    }

    @Override
    public int hashCode() {
        // Combines all nine fields with multiplier 59 and 43 for each null, in the equals order,
        // so equal objects share a hash. For an instance whose componentId and userId are both
        // null, the first two steps give 1*59+43=102 and 102*59+43=6061; int overflow wraps
        // without error.
        final int PRIME = 59;
        int result = 1;
        final Object $componentId = this.getComponentId();
        result = result * PRIME + ($componentId == null ? 43 : $componentId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        final Object $tabCode = this.getTabCode();
        result = result * PRIME + ($tabCode == null ? 43 : $tabCode.hashCode());
        final Object $componentCode = this.getComponentCode();
        result = result * PRIME + ($componentCode == null ? 43 : $componentCode.hashCode());
        final Object $tagGroup = this.getTagGroup();
        result = result * PRIME + ($tagGroup == null ? 43 : $tagGroup.hashCode());
        final Object $profileCustomType = this.getProfileCustomType();
        result = result * PRIME + ($profileCustomType == null ? 43 : $profileCustomType.hashCode());
        final Object $componentWidth = this.getComponentWidth();
        result = result * PRIME + ($componentWidth == null ? 43 : $componentWidth.hashCode());
        final Object $indexCode = this.getIndexCode();
        result = result * PRIME + ($indexCode == null ? 43 : $indexCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Deprecated fields still appear here and print null when unset.
        return "ComponentUserWidthDTO(componentId=" + this.getComponentId() + ", userId=" + this.getUserId() + ", tenantCode=" + this.getTenantCode() + ", tabCode=" + this.getTabCode() + ", componentCode=" + this.getComponentCode() + ", tagGroup=" + this.getTagGroup() + ", profileCustomType=" + this.getProfileCustomType() + ", componentWidth=" + this.getComponentWidth() + ", indexCode=" + this.getIndexCode() + ")";
    }
}
