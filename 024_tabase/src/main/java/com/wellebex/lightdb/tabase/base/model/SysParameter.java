/*
 * Tenant-scoped system parameter that holds an item name, its value and type, its display
 * placement, validation rules and a taCode. The constructors and their matching exampleOf
 * factories fill only the item, the id, or the tenant plus the item. Every other field stays null.
 * toString prints every field declared here but none of the inherited ones.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

/**
 * 系统参数信息
 */
public class SysParameter extends TenantCode {

	// 参数项
	private String paramItem;
	// 参数值
	private String paramValue;
	// 值类型
	private String paramType;
	// 值的取值范围示例及约定
	private String valueBound;
	// 用户是否可以修改
	private String userModify;
	// 参数描述
	private String parameterDescribe;
	// 参数显示在哪个分类中
	private String showClass;
	// 参数显示在哪个子分类中
	private String showSubClass;
	// 参数在显示模块中的位置
	private String orderNum;
	// 参数校验规则
	private String fieldRules;
	// 参数配置规则
	private String fieldMessages;
	// 参数级别
	private Integer paramLevel;
	// 查询关键字
	private String search;

	//ta账号
	private String taCode;

	/**
	 * Leaves every field null, including paramLevel, which is an Integer rather than a primitive.
	 */
	public SysParameter() {
	}

	/**
	 * Only paramItem is set here; tenant code and id are left untouched.
	 */
	public SysParameter(String paramItem) {
		this.paramItem = paramItem;
	}

	/**
	 * The id is written through the inherited setter, so this constructor sets no field declared
	 * in this class.
	 */
	public SysParameter(Long id) { super.setId(id); }

	/**
	 * Fills both keys, the tenant code through the superclass setter and paramItem locally, and
	 * leaves all other fields null.
	 */
	public SysParameter(String tenantCode, String paramItem) {
		super.setTenantCode(tenantCode);
		this.paramItem = paramItem;
	}

	public String getParameterDescribe() {
		return parameterDescribe;
	}

	public void setParameterDescribe(String parameterDescribe) {
		this.parameterDescribe = parameterDescribe;
	}

	public String getParamItem() {
		return paramItem;
	}

	public void setParamItem(String paramItem) {
		this.paramItem = paramItem;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getValueBound() {
		return valueBound;
	}

	public void setValueBound(String valueBound) {
		this.valueBound = valueBound;
	}

	public String getUserModify() {
		return userModify;
	}

	public void setUserModify(String userModify) {
		this.userModify = userModify;
	}

	public String getShowClass() {
		return showClass;
	}

	public void setShowClass(String showClass) {
		this.showClass = showClass;
	}

	public String getShowSubClass() {
		return showSubClass;
	}

	public void setShowSubClass(String showSubClass) {
		this.showSubClass = showSubClass;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public Integer getParamLevel() {
		return paramLevel;
	}

	public void setParamLevel(Integer paramLevel) {
		this.paramLevel = paramLevel;
	}

	public String getFieldRules() {
		return fieldRules;
	}

	public void setFieldRules(String fieldRules) {
		this.fieldRules = fieldRules;
	}

	public String getFieldMessages() {
		return fieldMessages;
	}

	public void setFieldMessages(String fieldMessages) {
		this.fieldMessages = fieldMessages;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * Each exampleOf overload passes its arguments straight to the matching constructor, e.g.
	 * exampleOf("T1", "P") gives tenant code T1 and paramItem P with every other field null.
	 */
	public static SysParameter exampleOf(String paramItem) {
		return new SysParameter(paramItem);
	}

	public static SysParameter exampleOf(String tenantCode, String paramItem) {
		return new SysParameter(tenantCode, paramItem);
	}

	/**
	 * Fills only the id, through the Long constructor, just as the other factories fill only their
	 * keys.
	 */
	public static SysParameter exampleOf(Long id) { return new SysParameter(id); }

	public String getTaCode() {
		return taCode;
	}

	public void setTaCode(String taCode) {
		this.taCode = taCode;
	}

	/**
	 * Builds the text by calling each getter in declaration order, and null fields appear as the
	 * word null. Id and tenant code are absent because only this class's getters are used.
	 */
	@Override
	public String toString() {
		return "SysParameter(paramItem=" + this.getParamItem() + ", paramValue=" + this.getParamValue() + ", paramType=" + this.getParamType() + ", valueBound=" + this.getValueBound() + ", userModify=" + this.getUserModify() + ", parameterDescribe=" + this.getParameterDescribe() + ", showClass=" + this.getShowClass() + ", showSubClass=" + this.getShowSubClass() + ", orderNum=" + this.getOrderNum() + ", fieldRules=" + this.getFieldRules() + ", fieldMessages=" + this.getFieldMessages() + ", paramLevel=" + this.getParamLevel() + ", search=" + this.getSearch() + ", taCode=" + this.getTaCode() + ")";
	}

}
