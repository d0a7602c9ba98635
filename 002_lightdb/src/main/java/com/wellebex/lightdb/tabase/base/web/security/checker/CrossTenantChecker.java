/*
 * Static guards that throw SecurityException when a tenant-bound user reaches users, roles or
 * resources outside their own tenant. checkEqualUser also rejects a target that is the current
 * user. A current user whose tenant code is null passes every tenant check. A tenant user fails
 * when the target's tenant code is null or differs from their own.
 */
package com.wellebex.lightdb.tabase.base.web.security.checker;

import com.wellebex.lightdb.base.model.TenantCode;
import com.wellebex.lightdb.tabase.base.model.Resource;
import com.wellebex.lightdb.tabase.base.model.Role;
import com.wellebex.lightdb.tabase.base.model.User;

import java.util.List;
import java.util.Objects;

/**
 * <p>
 *     跨租户资源篡改检查
 * </p>
 *
 */
public class CrossTenantChecker {

    /**
     *
     * @param currentUser 当前登录用户
     * @param checkTarget 检查目标
     */
    public static void check(User currentUser, TenantCode checkTarget) {

        // Example: current tenant A with target tenant null throws here, and with target B it
        // throws below. With target A, or a null current tenant, nothing happens; checkTarget
        // itself must not be null.
        if (currentUser.getTenantCode() != null && checkTarget.getTenantCode() == null) {
            throw new SecurityException("普通用户越权访问平台用户");
        }

        if (currentUser.getTenantCode() != null && checkTarget.getTenantCode() != null && !currentUser.getTenantCode().equals(checkTarget.getTenantCode())) {
            throw new SecurityException("普通用户越权访问其他租户");
        }

    }

    public static void checkList(User currentUser, List<Role> checkTargetList) {
        // A null list or a null current tenant skips the loop, and an empty list passes; the first
        // offending role ends the check.
        if (null != checkTargetList && null != currentUser.getTenantCode()) {
            for (Role role:checkTargetList) {
                if (role.getTenantCode() == null) {
                    throw new SecurityException("普通用户越权访问平台用户");
                }

                if (role.getTenantCode() != null && !role.getTenantCode().equals(currentUser.getTenantCode())) {
                    throw new SecurityException("普通用户越权访问其他租户");
                }
            }
        }
    }

    /**
     *
     * @param currentUser 当前登录用户
     * @param checkTargetList 检查资源列表
     */
    public static void checkResourceList(User currentUser, List<Resource> checkTargetList) {

        // Same rules as checkList, applied to each resource.
        if (null != checkTargetList && null != currentUser.getTenantCode()) {
            for (Resource res:checkTargetList) {

                if (res.getTenantCode() == null) {
                    throw new SecurityException("普通用户越权访问平台用户");
                }

                if (res.getTenantCode() != null && !res.getTenantCode().equals(currentUser.getTenantCode())) {
                    throw new SecurityException("普通用户越权访问其他租户");
                }
            }
        }

    }

    /**
     * 判断修改的用户是否是当前登录用户
     * @param currentUser 当前登录用户
     * @param checkTarget 检查目标用户
     */
    public static void checkEqualUser(User currentUser, User checkTarget) {
        // Objects.equals makes two null tenant codes count as the same tenant, so two users with
        // null codes and equal user names are rejected too.
        if (currentUser != null && checkTarget != null && Objects.equals(currentUser.getTenantCode(), checkTarget.getTenantCode()) && currentUser.getUserName().equals(checkTarget.getUserName())) {
            throw new SecurityException("当前用户与登录用户一致，不能删除！");
        }
    }

}
