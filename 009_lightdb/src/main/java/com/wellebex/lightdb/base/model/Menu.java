/*
 * Holds one tenant's menu node: a parent reference, lists of child and per-user menus, and the
 * url, query string, prefix and taCode from which its link is built. getUrlWithQueryString calls
 * getUrlWithQueryStringRelative, which joins url, queryString and a newTaCode parameter. It then
 * puts urlPrefix in front only when that prefix starts with "http". The children and userMenus
 * lists start empty, while parent and resourceCodeSet start null, so callers can add to the lists
 * at once but must null-check the other two. The exampleOf factories return sparse instances that
 * carry only a tenant code and, optionally, a menu code.
 */
package com.wellebex.lightdb.base.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class Menu extends TenantCode {

	private Long parentId;
	private Long referId;
	private String menuName;
	private String menuCode;
	private String url;
	private String urlPrefix;
	private Long orderNum;
	private String resourceCode;
	private Set<String> resourceCodeSet;
	private String queryString;
	/**
	 * toString prints only the parent's menuCode, because printing the whole parent would print
	 * its children again and would loop when this menu is among them.
	 */
	private Menu parent;// 上级菜单
	private Integer userMenuId;

	// 子菜单
	private List<Menu> children = new ArrayList<Menu>();
	// 用户私有菜单
	private List<Menu> userMenus = new ArrayList<Menu>();

	// 全路径
	private String holeUrlWithQueryString;

	private Long menuId1;
	private Integer menuLevel;

	private String menuStyle;// 菜单样式名称

	private String taCode;
	
	private String sysType;
	
	private String showUrl;

    private String verifyEnable;

    private String hideComponent;// 需要隐藏的组件

	private Integer autoAuth;

	public Menu() {

	}

	/**
	 * The tenant code goes through the inherited setter, and every other field keeps its default,
	 * so the lists are empty and the rest are null.
	 */
	public Menu(String tenantCode, Long parentId, String menuCode) {
		super.setTenantCode(tenantCode);
		this.parentId = parentId;
		this.menuCode = menuCode;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Long getReferId() {
		return referId;
	}

	public void setReferId(Long referId) {
		this.referId = referId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getUrlWithQueryString() {
		if (urlPrefix != null && !"".equals(urlPrefix.trim()) && urlPrefix.startsWith("http")) {
			return urlPrefix + getUrlWithQueryStringRelative();
		}
		return getUrlWithQueryStringRelative();
	}

	public String getUrlWithQueryStringRelative() {
		// A blank url returns "" at once, so queryString and taCode are dropped instead of
		// producing a bare "?x=1".
		if (StringUtils.isBlank(url)) {
			return "";
		}
		String ret = url;
		if (StringUtils.isNotBlank(queryString)) {
			ret += ("?" + queryString);
		}
		// taCode 为 "*" 时不附加服务域参数
		if (StringUtils.isNotBlank(taCode) && !StringUtils.equals(taCode, "*")) {
			// Tests the whole string built so far, so a url that already holds "?" gets "&" even
			// when queryString is blank, e.g. "/a?b=2" becomes "/a?b=2&newTaCode=T".
			if (ret.contains("?")) {
				ret += ("&newTaCode=" + taCode);
			} else {
				ret += ("?newTaCode=" + taCode);
			}
		}
		return ret;
	}

	private String addTaCodeToUrl() {
		if (StringUtils.isBlank(taCode) || StringUtils.equals(taCode, "*")) {
			return "";
		}
		return "&newTaCode=" + taCode;
	}

	public String getHoleUrlWithQueryString() {
		return holeUrlWithQueryString;
	}

	public void setHoleUrlWithQueryString(String holeUrlWithQueryString) {
		this.holeUrlWithQueryString = holeUrlWithQueryString;
	}

	public Menu getParent() {
		return parent;
	}

	public void setParent(Menu parent) {
		this.parent = parent;
	}

	public List<Menu> getChildren() {
		return children;
	}

	public void setChildren(List<Menu> children) {
		this.children = children;
	}

	/**
	 * Parent id and menu code stay null; only the tenant code is set.
	 */
	public static Menu exampleOf(String tenantId) {
		return new Menu(tenantId, null, null);
	}

	public static Menu exampleOf(String tenantId, String code) {
		return new Menu(tenantId, null, code);
	}

	public Long getMenuId1() {
		return menuId1;
	}

	public void setMenuId1(Long menuId1) {
		this.menuId1 = menuId1;
	}

	public Integer getUserMenuId() {
		return userMenuId;
	}

	public void setUserMenuId(Integer userMenuId) {
		this.userMenuId = userMenuId;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public Set<String> getResourceCodeSet() {
		return resourceCodeSet;
	}

	public void setResourceCodeSet(Set<String> resourceCodeSet) {
		this.resourceCodeSet = resourceCodeSet;
	}

	public List<Menu> getUserMenus() {
		return userMenus;
	}

	public void setUserMenus(List<Menu> userMenus) {
		this.userMenus = userMenus;
	}

	public Integer getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(Integer menuLevel) {
		this.menuLevel = menuLevel;
	}

	public String getMenuStyle() {
		return menuStyle;
	}

	public void setMenuStyle(String menuStyle) {
		this.menuStyle = menuStyle;
	}

	/**
	 * A null, empty or whitespace-only menuStyle falls back to the fixed name "lightDB-hsiar", and
	 * any other value is returned untrimmed.
	 */
	public String getMenuStyleShow() {
		if (menuStyle == null || "".equals(menuStyle.trim())) {
			return "lightDB-hsiar";
		} else {
			return menuStyle;
		}
	}

	/**
	 * Children are printed through their own toString, so the output grows with the whole subtree,
	 * while fields such as taCode, menuLevel and menuStyle are left out.
	 */
	@Override
	public String toString() {
		return "Menu [parentId=" + parentId + ", referId=" + referId + ", menuName=" + menuName + ", menuCode=" + menuCode + ", url=" + url
				+ ", urlPrefix=" + urlPrefix + ", orderNum=" + orderNum + ", resourceCode=" + resourceCode + ", queryString=" + queryString
				+ ", parent=" + (parent == null ? null : parent.getMenuCode()) + ", userMenuId=" + userMenuId + ", children=" + children + ", holeUrlWithQueryString="
				+ holeUrlWithQueryString + ", menuId1=" + menuId1 + "]";
	}

	public Integer getAutoAuth() {
		return autoAuth;
	}

	public void setAutoAuth(Integer autoAuth) {
		this.autoAuth = autoAuth;
	}

	public String getTaCode() {
		return taCode;
	}

	public void setTaCode(String taCode) {
		this.taCode = taCode;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(String sysType) {
		this.sysType = sysType;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public String getVerifyEnable() {

		return verifyEnable;
	}

    public void setVerifyEnable(String verifyEnable) {
        this.verifyEnable = verifyEnable;
    }

	public String getHideComponent() {
		return hideComponent;
	}

	public void setHideComponent(String hideComponent) {
		this.hideComponent = hideComponent;
	}
}
