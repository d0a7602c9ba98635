/*
 * Role model that adds a description, permission set type, current user id and two flags to the
 * inherited role fields. The four-argument constructor fills tenant code, name and code through
 * superclass setters and keeps only the description here. exampleOf reuses that constructor with a
 * null description.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.dto.RoleDto;

public class Role extends RoleDto {

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 账户权限类型(产品资源集或组织资源集)
	 */
	private String permissionsetType;

	/**
	 * 当前用户id
	 * **/
	private Long currentUserId;
	
	/**
	 * 系统内建角色标识
	 */
	private boolean systemRoleFlag;

	/**
	 * 控制添加基金经理时是否自动添加基金
	 */
	private Integer autoInsertRoleFundFlag;

	public Role() {

	}

	/**
	 * Tenant code, role name and role code go to inherited fields, so this class itself stores
	 * only the description argument.
	 */
	public Role(String tenantCode, String roleName, String roleCode, String description) {
		super.setTenantCode(tenantCode);
		super.setRoleName(roleName);
		super.setRoleCode(roleCode);
		this.description = description;
	}

	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPermissionsetType(String permissionsetType) {
		this.permissionsetType = permissionsetType;
	}

	public String getPermissionsetType() {
		return permissionsetType;
	}

	/**
	 * Same as the constructor with description null, e.g. exampleOf("T1", "n", "c") sets tenant
	 * T1, name n and code c and nothing else.
	 */
	public static Role exampleOf(String tenantId, String name, String code) {
		return new Role(tenantId, name, code, null);
	}

	public Long getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(Long currentUserId) {
		this.currentUserId = currentUserId;
	}

	/**
	 * systemRoleFlag is a primitive and reads false until set, while autoInsertRoleFundFlag is an
	 * Integer and reads null until set.
	 */
	public boolean isSystemRoleFlag() {
		return systemRoleFlag;
	}

	public void setSystemRoleFlag(boolean systemRoleFlag) {
		this.systemRoleFlag = systemRoleFlag;
	}

	public Integer getAutoInsertRoleFundFlag() {
		return autoInsertRoleFundFlag;
	}

	public void setAutoInsertRoleFundFlag(Integer autoInsertRoleFundFlag) {
		this.autoInsertRoleFundFlag = autoInsertRoleFundFlag;
	}
}
