/*
 * Holds one per-user component setting as a mutable serializable bean with nine nullable fields,
 * all of which start as null. equals and hashCode read every field through its getter in the same
 * fixed order. Two instances therefore match only when all nine values match, and two nulls count
 * as a match. canEqual lets a subclass refuse equality with this class so that equals stays
 * symmetric, and toString prints every field in that same order.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class ComponentUserSearch implements Serializable {
    private Long id;

    private Long userId;

    private String tenantCode;

    private Long componentId;

    private String tabCode;

    private String componentCode;

    private String tagGroup;

    private String profileCustomType;

    private Integer componentWidth;

    /**
     * An explicit value stops Java serialization from computing one from the class shape, so
     * adding a field does not by itself make older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public Long getComponentId() {
        return componentId;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public String getTagGroup() {
        return tagGroup;
    }

    public String getProfileCustomType() {
        return profileCustomType;
    }

    public Integer getComponentWidth() {
        return componentWidth;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setComponentId(final Long componentId) {
        this.componentId = componentId;
    }

    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    public void setComponentCode(final String componentCode) {
        this.componentCode = componentCode;
    }

    public void setTagGroup(final String tagGroup) {
        this.tagGroup = tagGroup;
    }

    public void setProfileCustomType(final String profileCustomType) {
        this.profileCustomType = profileCustomType;
    }

    public void setComponentWidth(final Integer componentWidth) {
        this.componentWidth = componentWidth;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ComponentUserSearch)) return false;
        final ComponentUserSearch other = (ComponentUserSearch)o;
        // Asks the other object whether it accepts this one; a subclass that overrides canEqual to
        // return false keeps a.equals(b) and b.equals(a) giving the same answer.
        if (!other.canEqual((Object)this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe comparison repeated for every field: null equals only null, and otherwise
        // Long.equals compares values, so two different Long objects holding 42 still match.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$tenantCode = this.getTenantCode();
        final Object other$tenantCode = other.getTenantCode();
        if (this$tenantCode == null ? other$tenantCode != null : !this$tenantCode.equals(other$tenantCode))
            return false;
        final Object this$componentId = this.getComponentId();
        final Object other$componentId = other.getComponentId();
        if (this$componentId == null ? other$componentId != null : !this$componentId.equals(other$componentId))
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
        // Integer.equals compares by value rather than by reference, so two separate Integer
        // objects holding 300 match even though == on them is not guaranteed to be true.
        if (this$componentWidth == null ? other$componentWidth != null : !this$componentWidth.equals(other$componentWidth))
            return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields should override it
     * to keep equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ComponentUserSearch;
    }

    @Override
    public int hashCode() {
        // Folds each field into a running int with multiplier 59, using 43 in place of a null
        // field's hash, in the same field order as equals so that equal objects hash alike. With
        // every field null the value goes 1, then 1*59+43=102, then 102*59+43=6061, and so on for
        // nine steps; int overflow wraps silently, which does not matter for hashing.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $tenantCode = this.getTenantCode();
        result = result * PRIME + ($tenantCode == null ? 43 : $tenantCode.hashCode());
        final Object $componentId = this.getComponentId();
        result = result * PRIME + ($componentId == null ? 43 : $componentId.hashCode());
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
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation converts them that way.
        return "ComponentUserSearch(id=" + this.getId() + ", userId=" + this.getUserId() + ", tenantCode=" + this.getTenantCode() + ", componentId=" + this.getComponentId() + ", tabCode=" + this.getTabCode() + ", componentCode=" + this.getComponentCode() + ", tagGroup=" + this.getTagGroup() + ", profileCustomType=" + this.getProfileCustomType() + ", componentWidth=" + this.getComponentWidth() + ")";
    }
}
