/*
 * Puts @NotBlank on the resource code, name and category getters, so bean validation rejects null,
 * empty or whitespace-only values. The overridden setters only delegate to the parent and add no
 * checks, so the constraints apply through the getters alone.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.Resource;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedResource extends Resource {
	@Override
	@NotBlank
	public String getResourceCode() {
		return super.getResourceCode();
	}

	@Override
	public void setResourceCode(String resourceCode) {
		super.setResourceCode(resourceCode);
	}

	@Override
	@NotBlank
	public String getResourceName() {
		return super.getResourceName();
	}

	@Override
	public void setResourceName(String resourceName) {
		super.setResourceName(resourceName);
	}

	@Override
	@NotBlank
	public String getResourceCategory() {
		return super.getResourceCategory();
	}

	@Override
	public void setResourceCategory(String resourceCategory) {
		super.setResourceCategory(resourceCategory);
	}
	
	
}
