/*
 * Adds @NotBlank to the dictionary code, item and caption getters, so bean validation rejects
 * null, empty or whitespace-only values. Each getter returns the parent's value unchanged.
 */
package com.wellebex.lightdb.tabase.base.web.validation;

import com.wellebex.lightdb.tabase.base.model.DictItem;

import org.hibernate.validator.constraints.NotBlank;

public class ValidatedDictItem extends DictItem {

	@Override
	@NotBlank
	public String getDictCode() {
		return super.getDictCode();
	}

	@Override
	@NotBlank
	public String getDictItem() {
		return super.getDictItem();
	}
	
	@Override
	@NotBlank
	public String getDictCaption() {
		return super.getDictCaption();
	}

}
