/*
 * Carries an array of role ids next to the inherited id fields; the array is stored and returned
 * without copying.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.Id;

/**
 * 角色ID信息
 */
public class RolesId extends Id {

	/**
	 * 角色id列表
	 */
	private Long[] rolesId;

	public Long[] getRolesId() {
		return rolesId;
	}

	public void setRolesId(Long[] rolesId) {
		this.rolesId = rolesId;
	}

}
