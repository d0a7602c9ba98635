/*
 * Holds the configuration of one page button as a Serializable bean: its codes, display name,
 * group and sort position, the linked component, tab and view, and the service codes for
 * verification and for the request. It also holds an optional callback and a list of
 * TaButtonItemDTO entries, each pairing a tab code with a button business code. Every field is
 * reached only through a plain getter and setter with no checks, so null is accepted everywhere
 * and unset fields stay null. toString gives a one-line summary of most fields for logging.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TaButtonDTO implements Serializable {

	/**
	 * Fixed version id for Java serialization. Bytes written with a different value fail to
	 * deserialize into this class with InvalidClassException.
	 */
	private static final long serialVersionUID = 3388436866104800408L;
	// 主键
	private Long id;

	// 渲染编码
	private String buttonCode;
	// 链接业务编号
	private String buttonBizCode;
    // 名称
	private String name;
	// 按钮类型
	private String tagGroup;
	// 标签排序
	private BigDecimal tagOrder;
	// 关联组件编码
	private String componentCode;
	// 校验函数
	private String verifyFunction;
	// 按钮属性
	private String attribute;
	// 校验服务编号
	private String verifyServiceCode;
	// 请求服务编号
	private String requestServiceCode;
	// 关联表格编号
	private String tabCode;
	// 打开界面编号
	private String openViewCode;
	// 租户编码
	private String tenantCode;
	// 资源编码
	private String resourceCode;
	// 回调函数
	private String callbackFunction;
	//菜单编码
	private String menuCode;

	/**
	 * tabName is stored independently of tabCode, and setting one never updates the other.
	 */
	private String tabName;
	//是否校验该按钮
	private String verifyEnable;

	/**
	 * The list reference is stored and returned as given. The caller and this object therefore
	 * share the same list, and changes made through either are seen by both.
	 */
	private List<TaButtonItemDTO> itemList;


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getButtonCode() {
		return buttonCode;
	}

	public void setButtonCode(String buttonCode) {
		this.buttonCode = buttonCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTagGroup() {
		return tagGroup;
	}

	public void setTagGroup(String tagGroup) {
		this.tagGroup = tagGroup;
	}

	/**
	 * The sort position is a BigDecimal, so fractional values such as 1.5 are allowed.
	 * TaComponentDTO keeps its tagOrder as a String instead.
	 */
	public BigDecimal getTagOrder() {
		return tagOrder;
	}

	public void setTagOrder(BigDecimal tagOrder) {
		this.tagOrder = tagOrder;
	}

	public String getComponentCode() {
		return componentCode;
	}

	public void setComponentCode(String componentCode) {
		this.componentCode = componentCode;
	}

	public String getVerifyFunction() {
		return verifyFunction;
	}

	public void setVerifyFunction(String verifyFunction) {
		this.verifyFunction = verifyFunction;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getVerifyServiceCode() {
		return verifyServiceCode;
	}

	public void setVerifyServiceCode(String verifyServiceCode) {
		this.verifyServiceCode = verifyServiceCode;
	}

	public String getRequestServiceCode() {
		return requestServiceCode;
	}

	public void setRequestServiceCode(String requestServiceCode) {
		this.requestServiceCode = requestServiceCode;
	}

	public String getTabCode() {
		return tabCode;
	}

	public void setTabCode(String tabCode) {
		this.tabCode = tabCode;
	}

	public String getOpenViewCode() {
		return openViewCode;
	}

	public void setOpenViewCode(String openViewCode) {
		this.openViewCode = openViewCode;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getCallbackFunction() {
		return callbackFunction;
	}

	public void setCallbackFunction(String callbackFunction) {
		this.callbackFunction = callbackFunction;
	}

	public String getButtonBizCode() {
		return buttonBizCode;
	}

	public void setButtonBizCode(String buttonBizCode) {
		this.buttonBizCode = buttonBizCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/**
	 * verifyEnable is a String flag, not a boolean, so null, empty and any text are all possible,
	 * and none is treated specially here.
	 */
	public String getVerifyEnable() {
		return verifyEnable;
	}

	public void setVerifyEnable(String verifyEnable) {
		this.verifyEnable = verifyEnable;
	}

	public List<TaButtonItemDTO> getItemList() {
		return itemList;
	}

	public void setItemList(List<TaButtonItemDTO> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Builds a debug string with the fields in a fixed order. buttonBizCode, menuCode, tabName,
	 * verifyEnable and itemList are not included, so they never show in its output.
	 */
	@Override
	public String toString() {
		// String fields are wrapped in single quotes and a null String prints as 'null', while id
		// and tagOrder are unquoted. For id 7, name "Save" and everything else null, the output
		// begins TaButtonDTO{id=7, buttonCode='null', name='Save', tagGroup='null', tagOrder=null.
		final StringBuffer sb = new StringBuffer("TaButtonDTO{");
		sb.append("id=").append(id);
		sb.append(", buttonCode='").append(buttonCode).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", tagGroup='").append(tagGroup).append('\'');
		sb.append(", tagOrder=").append(tagOrder);
		sb.append(", componentCode='").append(componentCode).append('\'');
		sb.append(", verifyFunction='").append(verifyFunction).append('\'');
		sb.append(", attribute='").append(attribute).append('\'');
		sb.append(", verifyServiceCode='").append(verifyServiceCode).append('\'');
		sb.append(", requestServiceCode='").append(requestServiceCode).append('\'');
		sb.append(", tabCode='").append(tabCode).append('\'');
		sb.append(", openViewCode='").append(openViewCode).append('\'');
		sb.append(", tenantCode='").append(tenantCode).append('\'');
		sb.append(", resourceCode='").append(resourceCode).append('\'');
		sb.append(", callbackFunction='").append(callbackFunction).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
