/*
 * Resource permission record scoped to a tenant, holding code, name, category, an isAuthable flag
 * and a description; besides Lombok accessors it offers a factory and a helper that turns a list
 * into a code-to-flag map.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;
import lombok.Getter;
import lombok.Setter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Getter
@Setter
public class ResourceAuth extends TenantCode {

    /**
     * e||data.title||权限编码 e
     */
    private String authCode;

    /**
     * e||data.title||权限名称 e
     */
    private String authName;

    /**
     * e||data.title||权限类型 e
     */
    private String authCategory;

    /**
     * e||data.title||是否可授权 e
     */
    private String isAuthable;

    /**
     * e||data.title||描述 e
     */
    private String authDescription;


    public ResourceAuth() {
    }

    public ResourceAuth(String tenantCode, String isAuthable, String authCategory, String authCode) {
        super.setTenantCode(tenantCode);
        this.isAuthable = isAuthable;
        this.authCategory = authCategory;
        this.authCode = authCode;
    }

    public static ResourceAuth example(String tenantCode, String authable, String category, String code) {
        return new ResourceAuth(tenantCode, authable, category, code);
    }

    /**
     * A later entry overwrites an earlier one with the same authCode, e.g. A→1, B→0, A→0 gives
     * {A=0, B=0}; an empty list gives an empty map and a null list throws NullPointerException.
     */
    public static Map<String, Object> listToMap(List<ResourceAuth> authAbleList) {
        Map<String, Object> authMap = new HashMap<>();
        for (ResourceAuth auth : authAbleList) {
            authMap.put(auth.getAuthCode(), auth.getIsAuthable());
        }
        return authMap;
    }
}
