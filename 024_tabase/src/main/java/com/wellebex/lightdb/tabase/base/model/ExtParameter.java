/*
 * Extended parameter record built on IdString: a parameter level, class, item and value with type,
 * bound, scope codes (taCode, manager, fund, agency), description, crypt flag and display class
 * and order. Lombok generates getters and setters for every field except tenantCode, which gets
 * neither, so tenantCode is written only by the four-argument constructor and nothing in this
 * class reads it. The two populating constructors fill different tenant fields: one sets
 * tenantCode, the other tenantId.
 */
package com.wellebex.lightdb.tabase.base.model;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExtParameter extends IdString {

	/**
	 * e||data.title||租户ID  e
	 */
	private String tenantId;

	/**
	 * e||data.title||租户Code  e
	 */
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	private String tenantCode;

	/**
	 * e||data.title||参数层级  e
	 */
	private String paramLevel;

	/**
	 * e||data.title||参数类型  e
	 */
	private String paramClass;

	/**
	 * e||data.title||参数名称  e
	 */
	private String paramItem;

	/**
	 * e||data.title||参数值  e
	 */
	private String paramValue;

	/**
	 * e||data.title||参数有效类型   e
	 */
	private String paramType;

	/**
	 * e||data.title||参数值限制  e
	 */
	private String valueBound;

	/**
	 * e||data.title||账套编号  e
	 */
	private String taCode;

	/**
	 * e||data.title||管理人代码  e
	 */
	private String managerCode;

	/**
	 * e||data.title||产品代码  e
	 */
	private String fundCode;

	/**
	 * e||data.title||销售代码  e
	 */
	private String agencyNo;

	/**
	 * e||data.title||修改人  e
	 */
	private String userModify;

	/**
	 * e||data.title||参数描述  e
	 */
	private String describe;

	/**
	 * e||data.title||加密标志  e
	 */
	private String cryptFlag;

	/**
	 * e||data.title||Ext管理类的类名  e
	 */
	private String showClass;

	/**
	 * e||data.title||Ext编辑类的类名  e
	 */
	private String showSubClass;

	/**
	 * e||data.title||Ext编辑排序  e
	 */
	private Integer order;
	
	public ExtParameter() {
	}

	/**
	 * Fills the lookup keys tenant code, level, item and taCode; tenantId and the rest stay null,
	 * and the lowercase tacode parameter goes into taCode.
	 */
	public ExtParameter(String tenantCode, String paramLevel, String paramItem, String tacode) {
		this.tenantCode = tenantCode;
		this.paramLevel = paramLevel;
		this.paramItem = paramItem;
		this.taCode = tacode;
	}

	/**
	 * Fills every declared field except tenantCode, which stays null.
	 */
	public ExtParameter(String tenantId, String paramLevel, String paramClass, String paramItem, String paramValue, String paramType, String valueBound, String taCode, String managerCode, String fundCode, String agencyNo, String userModify, String describe, String cryptFlag, String showClass, String showSubClass, Integer order) {
		this.tenantId = tenantId;
		this.paramLevel = paramLevel;
		this.paramClass = paramClass;
		this.paramItem = paramItem;
		this.paramValue = paramValue;
		this.paramType = paramType;
		this.valueBound = valueBound;
		this.taCode = taCode;
		this.managerCode = managerCode;
		this.fundCode = fundCode;
		this.agencyNo = agencyNo;
		this.userModify = userModify;
		this.describe = describe;
		this.cryptFlag = cryptFlag;
		this.showClass = showClass;
		this.showSubClass = showSubClass;
		this.order = order;
	}

}
