/*
 * Requires the role code and role name to be non-blank under bean validation. Both getters return
 * the parent values unchanged.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.Role;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedRole extends Role {
	@Override
	@NotBlank
	public String getRoleCode() {
		return super.getRoleCode();
	}

	@Override
	@NotBlank
	public String getRoleName() {
		return super.getRoleName();
	}
}
