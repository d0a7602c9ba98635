/*
 * Holds a tenant's resource record (code, name, category, description and taCode) on top of
 * TenantCode, and builds query examples from it. exampleOf fills only the tenant code and name,
 * leaving every other field null; the one-argument form passes a null name. listToMap indexes a
 * list by resource code.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resource (permission) of a tenant, named by its code.
 */
public class Resource extends TenantCode {

    private static final long serialVersionUID = 1L;

    private String resourceCode;
    private String resourceName;
    private String resourceCategory;
    private String description;
    private String taCode;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceCategory() {
        return resourceCategory;
    }

    public void setResourceCategory(String resourceCategory) {
        this.resourceCategory = resourceCategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }

    /**
     * Query example by tenant and resource name (the search keyword); a null value does not narrow the match.
     */
    public static Resource exampleOf(String tenantCode, String resourceName) {
        Resource resource = new Resource();
        resource.setTenantCode(tenantCode);
        resource.setResourceName(resourceName);
        return resource;
    }

    /**
     * Delegates with a null name, so the example carries only the tenant code.
     */
    public static Resource exampleOf(String tenantCode) {
        return exampleOf(tenantCode, null);
    }

    /**
     * Resources keyed by their code; a repeated code keeps the last one.
     */
    public static Map<String, Resource> listToMap(List<Resource> resources) {
        // A null list throws NullPointerException at the loop, and a null resource code becomes a
        // null HashMap key. For codes A, B, A the map holds two entries, and A maps to the third
        // element.
        Map<String, Resource> resourceMap = new HashMap<String, Resource>();
        for (Resource resource : resources) {
            resourceMap.put(resource.getResourceCode(), resource);
        }
        return resourceMap;
    }
}
