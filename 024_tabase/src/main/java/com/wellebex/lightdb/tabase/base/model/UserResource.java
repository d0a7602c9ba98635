/*
 * Links a user id to a resource id within a tenant and taCode, and can carry the full User and
 * Resource. Rows are built either from a user plus Resource objects, taking ids and taCode from
 * them, or from a user plus maps of taCode to resource id lists. listToMap and toResourceList then
 * read the carried Resource back out. Only rows built the first way carry one.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户功能对应信息
 */
public class UserResource extends TenantCode {

    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 功能ID
     */
    private Long resourceId;

    /**
     * 管理人
     */
    private String taCode;

    private User user;

    private Resource resource;

    public UserResource() {
    }

    /**
     * Every lookup is null-guarded, so a null user leaves tenant code and user id null, and a null
     * resource leaves taCode and resource id null, without throwing. taCode comes from the
     * resource, not the user.
     */
    public UserResource(User user, Resource resource) {
        super.setTenantCode(user == null ? null : user.getTenantCode());
        this.setTaCode(resource == null ? null : resource.getTaCode());
        this.setUserId(user == null ? null : user.getId());
        this.setResourceId(resource == null ? null : resource.getId());
        this.user = user;
        this.resource = resource;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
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

    /**
     * 将功能列表取用户角色功能中间表
     */
    public static List<UserResource> toUserResourceList(User user, List<Resource> resources) {
        // Makes one row per resource in list order, all for the same user; a repeated resource
        // gives repeated rows, and a null element gives a row whose resource fields are null.
        List<UserResource> userResources = new ArrayList<UserResource>();
        for (Resource resource : resources) {
            UserResource userResource = new UserResource(user, resource);
            userResources.add(userResource);
        }
        return userResources;
    }

    /**
     * 将管理人及功能列表取用户管理人及功能中间表
     */
    public static List<UserResource> toUserTaResourceList(User user, List<Map> resources) {
        // Each map is read for a String under "taCode" and a List under "resourceList". A missing
        // list throws NullPointerException in the loop below, and a non-String taCode throws
        // ClassCastException. The user's tenant code and id are read directly, so a null user
        // throws.
        List<UserResource> userResources = new ArrayList<UserResource>();

        for (Map map : resources) {
            // 公司
            String taCode = (String) map.get("taCode");

            // 功能列表
            List resIds = (List) map.get("resourceList");

            // Duplicates within one map are dropped through a HashSet, so rows follow the set's
            // iteration order, not the input order. Ids repeated across different maps still give
            // separate rows.
            Set set = new HashSet();
            for (Object obj : resIds) {
                set.add(obj);
            }
            resIds = new ArrayList(set);

            // 遍历列表取功能
            for (Object obj : resIds) {
                // Every element is turned into text and parsed, so Integer 7 and "7" both become
                // 7L. Because the set compares the original objects, a list holding both still
                // yields two rows for 7. Non-numeric text throws NumberFormatException.
                Long resId = Long.valueOf(String.valueOf(obj));
                // 构造用户功能对象
                UserResource userResource = new UserResource();
                userResource.setTenantCode(user.getTenantCode());
                userResource.setResourceId(resId);
                userResource.setUserId(user.getId());
                userResource.setTaCode(taCode);

                userResources.add(userResource);
            }
        }

        return userResources;
    }

    /**
     * 集合转map
     */
    public static Map<String, Resource> listToMap(List<UserResource> userResources) {
        // Keyed by resource code, with later rows overwriting earlier ones. A row without a
        // Resource, such as any from toUserTaResourceList, throws NullPointerException here.
        Map<String, Resource> resourceMap = new HashMap<String, Resource>();
        for (UserResource userResource : userResources) {
            Resource resource = userResource.getResource();
            resourceMap.put(resource.getResourceCode(), resource);
        }
        return resourceMap;
    }

    /**
     * Returns each row's carried Resource in order, with null for rows that carry none, so the
     * result has the input's size.
     */
    public static List<Resource> toResourceList(List<UserResource> userResources) {
        List<Resource> resources = new ArrayList<Resource>();
        for (UserResource userResource : userResources) {
            Resource resource = userResource.getResource();
            resources.add(resource);
        }
        return resources;
    }
}
