/*
 * Carries one menu entry along with the tenant code and id it inherits. Lombok generates the
 * accessors, and the generated equals and hashCode also call the superclass versions because
 * callSuper is true.
 */
package com.wellebex.lightdb.base.dto;

import com.wellebex.lightdb.base.model.TenantCode;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;
import java.io.Serializable;

/**
 * Menu as cached by MenuUtils and passed between services.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MenuDto extends TenantCode implements Serializable {

    /**
     * Fixed explicitly, so serialized copies that are cached or passed between services are not
     * tied to a computed class hash.
     */
    private static final long serialVersionUID = 1L;

    private Long menuId;
    private Long menuId1;
    private Long menuId2;
    private Long menuId3;
    private Integer menuLevel;
    private String menuCode;
    private String menuName;
    private String menuUrl;
    private String queryString;
    private String urlPrefix;
    private String resourceCode;
    private Set<String> resourceCodeSet;
    private String parentCode;
    private Long orderNum;
    private Long removeMenuId;
}
