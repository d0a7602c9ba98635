/*
 * Carries one tenant-scoped system parameter: its item name and value, plus type, bounds, display
 * grouping, ordering and validation text. All of these are strings except paramLevel. Each
 * constructor fills one lookup key: the id, the item name, or the tenant code together with the
 * item name. The exampleOf factories only wrap those constructors. Unlike Menu's Long orderNum,
 * orderNum here is a String.
 */
package com.wellebex.lightdb.base.model;

public class SysParameter extends TenantCode {

	private String paramItem;//参数项

	private String paramValue;

	private String paramType;//参数类型

	private String valueBound;

	private String userModify;//用户可否修改

	private String parameterDescribe;//参数说明

	private String showClass;//显示分类

	private String showSubClass;//显示子分类

	private String orderNum;//排序号

	private String fieldRules;//验证规则

	private String fieldMessages;//错误提示

	private Integer paramLevel;

	private String search;

	private String taCode;
	
	
	public SysParameter() {
	}

	public SysParameter(String paramItem) {
		this.paramItem = paramItem;
	}

	/**
	 * The id is stored by the inherited setId, so every other field, including paramItem and the
	 * tenant code, stays null.
	 */
	public SysParameter(Long id) {
		super.setId(id);
	}
	
	/**
	 * The tenant code goes through the inherited setter before paramItem is stored, and the
	 * two-argument exampleOf builds its instance here.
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
	 * The one-argument overloads differ only by parameter type, so passing a bare null literal is
	 * ambiguous and needs a cast to String or Long.
	 */
	public static SysParameter exampleOf(String paramItem) {
		return new SysParameter(paramItem);
	}

	public static SysParameter exampleOf(String tenantCode, String paramItem) {
		return new SysParameter(tenantCode, paramItem);
	}
	
	public static SysParameter exampleOf(Long id) {
		return new SysParameter(id);
	}

	public String getTaCode() {
		return taCode;
	}

	public void setTaCode(String taCode) {
		this.taCode = taCode;
	}

	/**
	 * Prints every declared field through its getter but none inherited from TenantCode, so two
	 * parameters that differ only in id or tenant code print the same.
	 */
	@Override
	public String toString() {
		return "SysParameter(paramItem=" + this.getParamItem() + ", paramValue=" + this.getParamValue() + ", paramType="
				+ this.getParamType() + ", valueBound=" + this.getValueBound() + ", userModify=" + this.getUserModify()
				+ ", parameterDescribe=" + this.getParameterDescribe() + ", showClass=" + this.getShowClass()
				+ ", showSubClass=" + this.getShowSubClass() + ", orderNum=" + this.getOrderNum() + ", fieldRules="
				+ this.getFieldRules() + ", fieldMessages=" + this.getFieldMessages() + ", paramLevel="
				+ this.getParamLevel() + ", search=" + this.getSearch() + ", taCode=" + this.getTaCode() + ")";
	}
}
