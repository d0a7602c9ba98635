/*
 * Requires a non-blank user name under bean validation and adds a plainPassword property found
 * only on this subclass.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.User;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedUser extends User {
	/**
	 * Has no validation constraint and lives beside the inherited user fields.
	 */
	private String plainPassword;
	@Override
	@NotBlank
	public String getUserName() {
		return super.getUserName();
	}

	public String getPlainPassword() {
		return plainPassword;
	}

	public void setPlainPassword(String plainPassword) {
		this.plainPassword = plainPassword;
	}

}
