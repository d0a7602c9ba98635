/*
 * Requires the tenant code and tenant name to be non-blank under bean validation. Each getter
 * returns the parent value unchanged.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.Tenant;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedTenant extends Tenant {
	@Override
	@NotBlank
	public String getTenantCode() {
		return super.getTenantCode();
	}

	@Override
	@NotBlank
	public String getTenantName() {
		return super.getTenantName();
	}
}
