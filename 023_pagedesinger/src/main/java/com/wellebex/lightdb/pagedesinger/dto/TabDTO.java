/*
 * Describes one page designer tab. It covers the tenant, tab code and name, version, template
 * type, order and code, attributes, menu and resource codes, a render function, the operation
 * type, two boolean switches, an optional page size and a URL prefix. It is a plain Serializable
 * bean whose getters and setters store and return values as given. TabSaveDTO extends it to carry
 * the tab's components, buttons and menu alongside these fields. toString reads every field
 * through its getter.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class TabDTO implements Serializable {

    /**
     * Serialization version id. Instances serialized under another value fail to load into this
     * class.
     */
    private static final long serialVersionUID = 871082622792991013L;

    // 租户编号
    private String            tenantCode;

    // 表格编号
    private String            tabCode;

    // 名称
    private String            name;

    // 版本
    private String            version;

    // 模板类型
    private String            templateType;

    // 模板排序
    private Short             templateOrder;

    // 模板编号
    private String            templateCode;

    // 属性
    private String            attribute;

    // 菜单编号
    private String            menuCode;

    // 业务编号
    private String            resourceCode;

    // 表格渲染函数
    private String            tabRenderFunction;

    //数据操作类型：新增或更新
    private String            optType;
    
    //独立模块
    private boolean           taIndependent;
    
    //合计条隐藏
    private boolean           sumHidden;
    
    /**
     * 自定义分页条数
     */
    private Integer customPageSize;

    /**
     * 自定义URL前缀
     */
    private String urlPrefix;
    
    /** * 租户编号 * * @return tenant_code 租户编号 */

    public String getTenantCode() {
        return tenantCode;
    }

    /** * 表格编号 * * @return tab_code 表格编号 */

    public String getTabCode() {
        return tabCode;
    }

    /** * 名称 * * @return name 名称 */

    public String getName() {
        return name;
    }

    /** * 版本 * * @return version 版本 */

    public String getVersion() {
        return version;
    }

    /** * 模板类型 * * @return template_type 模板类型 */

    public String getTemplateType() {
        return templateType;
    }

    /** * 模板排序 * * @return template_order 模板排序 */

    public Short getTemplateOrder() {
        // templateOrder is a boxed Short, so it can be null, and it holds only values from -32768
        // to 32767.
        return templateOrder;
    }

    /** * 模板编号 * * @return template_code 模板编号 */

    public String getTemplateCode() {
        return templateCode;
    }

    /** * 属性 * * @return attribute 属性 */

    public String getAttribute() {
        return attribute;
    }

    /** * 菜单编号 * * @return menu_code 菜单编号 */

    public String getMenuCode() {
        return menuCode;
    }

    /** * 业务编号 * * @return resource_code 业务编号 */

    public String getResourceCode() {
        return resourceCode;
    }

    /** * 表格渲染函数 * * @return tab_render_function 表格渲染函数 */

    public String getTabRenderFunction() {
        return tabRenderFunction;
    }
    
    /**
     * Any String is accepted, and nothing here ties it to the two operation kinds the field names.
     */
    public String getOptType() {
		return optType;
	}

	/**
	 * A primitive boolean, so it is false until set and never null. The is-prefix makes this the
	 * read method of the bean property taIndependent.
	 */
	public boolean isTaIndependent() {
		return taIndependent;
	}

	/**
	 * Also a primitive, false by default.
	 */
	public boolean isSumHidden() {
		return sumHidden;
	}
	
	   /**
	    * customPageSize is boxed, so null stands for no custom size having been set, which is
	    * separate from 0.
	    */
	   public Integer getCustomPageSize() {
	        return customPageSize;
	    }

	    public String getUrlPrefix() {
	        return urlPrefix;
	    }
	/** * 租户编号 * * @param tenantCode的租户编号 */

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /** * 表格编号 * * @param tabCode的表格编号 */

    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    /** * 名称 * * @param name的名称 */

    public void setName(final String name) {
        this.name = name;
    }

    /** * 版本 * * @param version的版本 */

    public void setVersion(final String version) {
        this.version = version;
    }

    /** * 模板类型 * * @param templateType的模板类型 */

    public void setTemplateType(final String templateType) {
        this.templateType = templateType;
    }

    /** * 模板排序 * * @param templateOrder的模板排序 */

    public void setTemplateOrder(final Short templateOrder) {
        this.templateOrder = templateOrder;
    }

    /** * 模板编号 * * @param templateCode的模板编号 */

    public void setTemplateCode(final String templateCode) {
        this.templateCode = templateCode;
    }

    /** * 属性 * * @param attribute的属性 */

    public void setAttribute(final String attribute) {
        this.attribute = attribute;
    }

    /** * 菜单编号 * * @param menuCode的菜单编号 */

    public void setMenuCode(final String menuCode) {
        this.menuCode = menuCode;
    }

    /** * 业务编号 * * @param resourceCode的业务编号 */

    public void setResourceCode(final String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /** * 表格渲染函数 * * @param tabRenderFunction的表格渲染函数 */

    public void setTabRenderFunction(final String tabRenderFunction) {
        this.tabRenderFunction = tabRenderFunction;
    }
    
    public void setOptType(final String optType) {
		this.optType = optType;
	}

	/**
	 * Takes a primitive, so passing a null Boolean here throws NullPointerException on unboxing.
	 */
	public void setTaIndependent(final boolean taIndependent) {
		this.taIndependent = taIndependent;
	}

	public void setSumHidden(final boolean sumHidden) {
		this.sumHidden = sumHidden;
	}
	
	 public void setCustomPageSize(final Integer customPageSize) {
	        this.customPageSize = customPageSize;
	    }

	    public void setUrlPrefix(final String urlPrefix) {
	        this.urlPrefix = urlPrefix;
	    }

	/**
	 * Concatenates all 16 fields through their getters, printing null values as null without
	 * quotes. For tenantCode "t1" with nothing else set, it gives TabDTO(tenantCode=t1,
	 * tabCode=null, and so on, ending taIndependent=false, sumHidden=false, customPageSize=null,
	 * urlPrefix=null).
	 */
	@Override
	public String toString() {
		return "TabDTO(tenantCode=" + this.getTenantCode() + ", tabCode=" + this.getTabCode() + ", name=" + this.getName()
				+ ", version=" + this.getVersion() + ", templateType=" + this.getTemplateType() + ", templateOrder="
				+ this.getTemplateOrder() + ", templateCode=" + this.getTemplateCode() + ", attribute=" + this.getAttribute()
				+ ", menuCode=" + this.getMenuCode() + ", resourceCode=" + this.getResourceCode() + ", tabRenderFunction="
				+ this.getTabRenderFunction()+ ", optType="+this.getOptType()+ ", taIndependent="+this.isTaIndependent()+ ", sumHidden="+this.isSumHidden()+ ", customPageSize="+this.getCustomPageSize()
                + ", urlPrefix="+this.getUrlPrefix()+ ")";
	}
    
}
