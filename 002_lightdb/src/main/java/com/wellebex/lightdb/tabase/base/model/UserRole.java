/*
 * Holds one user-role link, with the tenant code from TenantCode, a user id, a role id and an
 * optionally joined User. Static helpers turn a list of links into role ids, stripped-down Role
 * objects or the joined users.
 */
package com.wellebex.lightdb.tabase.base.model;

import java.util.ArrayList;
import java.util.List;

import com.wellebex.lightdb.base.model.TenantCode;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A role assigned to a user (user_role row), with the user joined in by selectByExampleAssociateUser.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserRole extends TenantCode {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Long roleId;

    /**
     * Stays null unless a query fills it; toUsers relies on this and skips links where it is null.
     */
    private User user;

    /**
     * Query example by tenant, user and role; a null value does not narrow the match.
     */
    public static UserRole exampleOf(String tenantCode, Long userId, Long roleId) {
        UserRole userRole = new UserRole();
        userRole.setTenantCode(tenantCode);
        userRole.setUserId(userId);
        userRole.setRoleId(roleId);
        return userRole;
    }

    /**
     * Keeps input order and duplicates, and adds a null role id as null; a null list or null
     * element throws NullPointerException.
     */
    public static List<Long> toRoleIds(List<UserRole> userRoles) {
        List<Long> roleIds = new ArrayList<>();
        for (UserRole userRole : userRoles) {
            roleIds.add(userRole.getRoleId());
        }
        return roleIds;
    }

    /**
     * Each Role gets only its id and tenant code, so two links to role 7 give two separate Role
     * objects both with id 7.
     */
    public static List<Role> toRoles(List<UserRole> userRoles) {
        List<Role> roles = new ArrayList<>();
        for (UserRole userRole : userRoles) {
            Role role = new Role();
            role.setId(userRole.getRoleId());
            role.setTenantCode(userRole.getTenantCode());
            roles.add(role);
        }
        return roles;
    }

    /**
     * The result can be shorter than the input: three links with one unjoined user give a list of
     * two users.
     */
    public static List<User> toUsers(List<UserRole> userRoles) {
        List<User> users = new ArrayList<>();
        for (UserRole userRole : userRoles) {
            if (userRole.getUser() != null) {
                users.add(userRole.getUser());
            }
        }
        return users;
    }
}
