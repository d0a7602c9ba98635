/*
 * Joins a role id to a resource id within a tenant and taCode, and can also carry the full Role
 * and Resource objects. The static helpers read the carried Resource objects, so they rely on each
 * entry having its Resource set. toResources collects them in input order, and listToMap indexes
 * them by resource code. The exampleOf overloads fill only the leading keys and leave the rest
 * null.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色功能对应信息
 */
public class RoleResource extends TenantCode {

    /**
     * 角色ID
     */
    private Long roleId;
    /**
     * 功能ID
     */
    private Long resourceId;

    private Role role;

    private Resource resource;

    private String taCode;
    
    /**
     * 角色功能隐藏组件
     */
    private String hideComponent;

    public RoleResource() {
    }

    /**
     * The tenant code goes through the superclass setter; the role and resource objects are not
     * set here and stay null.
     */
    public RoleResource(String tenantCode, Long roleId, Long resourceId, String taCode) {
        super.setTenantCode(tenantCode);
        this.roleId = roleId;
        this.resourceId = resourceId;
        this.taCode = taCode;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }
    
	public String getHideComponent() {
		return hideComponent;
	}

	public void setHideComponent(String hideComponent) {
		this.hideComponent = hideComponent;
	}

    /**
     * 将角色功能集合取对应功能集合
     */
    public static List<Resource> toResources(List<RoleResource> roleResources) {
        // Each entry adds its Resource as it is, so an entry without one adds a null element, and
        // the result always has the input's size.
        List<Resource> resources = new ArrayList<Resource>();
        for (RoleResource roleResource : roleResources) {
            resources.add(roleResource.getResource());
        }
        return resources;
    }

    /**
     * 集合转map
     */
    public static Map<String, Resource> listToMap(List<RoleResource> roleResources) {
        // When two entries share a resource code, the later one overwrites the earlier. An entry
        // whose Resource is null throws NullPointerException at getResourceCode.
        Map<String, Resource> resourceMap = new HashMap<String, Resource>();
        for (RoleResource roleResource : roleResources) {
            Resource resource = roleResource.getResource();
            resourceMap.put(resource.getResourceCode(), resource);
        }
        return resourceMap;
    }
    
    /**
     * The overloads differ only in how many of roleId, resourceId and taCode are filled, e.g.
     * exampleOf("T1", 5L) gives roleId 5 with resourceId and taCode null.
     */
    public static RoleResource exampleOf(String tenantCode, Long roleId) {
    	return new RoleResource(tenantCode, roleId, null, null);
    }
    
    public static RoleResource exampleOf(String tenantCode, Long roleId, Long resourceId) {
    	return new RoleResource(tenantCode, roleId, resourceId, null);
    }
    
    public static RoleResource exampleOf(String tenantCode, Long roleId, Long resourceId, String taCode) {
    	return new RoleResource(tenantCode, roleId, resourceId, taCode);
    }
}
