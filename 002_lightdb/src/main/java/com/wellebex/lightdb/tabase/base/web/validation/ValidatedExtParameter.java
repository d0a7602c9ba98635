/*
 * Marks the show class, show sub-class and parameter item getters @NotBlank, so bean validation
 * rejects null, empty or whitespace-only values while still returning the parent's values.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.ExtParameter;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedExtParameter extends ExtParameter {
	@Override
	@NotBlank
	public String getShowClass() {
		return super.getShowClass();
	}
	
	@Override
	@NotBlank
	public String getShowSubClass() {
		return super.getShowSubClass();
	}
	
	@Override
	@NotBlank
	public String getParamItem() {
		return super.getParamItem();
	}
}
