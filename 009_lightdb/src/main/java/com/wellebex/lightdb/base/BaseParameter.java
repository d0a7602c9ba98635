/*
 * Carries the request context that goes with each query or operation: the caller's session, the
 * recheck and button data, the menu and operation labels, and the query-condition flags. Fluent
 * setters let the operation labels be chained, and getOptInfo merges them into a map. The long ta
 * code is passed down into the SessionBean, but only when the session has none yet. clone builds
 * its copy with a JSON round trip, not field by field.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BaseParameter implements Cloneable,Serializable {
	
	private static final long serialVersionUID = 2904599904367462744L;
	
	/**
	 * 应用名称
	 */
	@Deprecated
	private String appId;
	
	/**
	 * Plain field with a plain getter and setter; no other method reads it.
	 */
	private String ip;
	
	/**
	 * 用户ID
	 */
	@Deprecated
	private Long tenantId;
	
	/**
	 * 用户账号
	 */
	@Deprecated
	private String tenantCode;
	
	/**
	 * 长帐套Id
	 */
	@Deprecated
	private String longTaCode;
	/**
	 * 用户授权码
	 */
	private String guid;
	
	private boolean needTaSplit;
	/**
	 * 应用英文名称
	 */
	private String appName;
	/**
	 * 应用密钥
	 */
	private String accessKey;
	/**
	 * sessionBean
	 */
	private SessionBean sessionBean;
	/**
	 * 复核标识
	 */
	private String recheckId;

	/**
	 * 组件名称
	 */
	private String recheckComponent;

	/**
	 * 复核按钮标识
	 */
	private String recheckButtonId;
	/**
	 * 按钮英文简称
	 */
	private String buttonCode;
	/**
	 * 业务标识
	 */
	private String buttonBizCode;

	/**
	 * 复核标识
	 */
	private Boolean recheckFlag;

	/**
	 * 复核参数
	 */
	private Map<String, Object> recheckPlus;

	/**
	 * 接口调用标识
	 */
	private Boolean apiFlag;

	/**
	 * 低代码标识
	 */
	private String lowId;
	/**
	 * 审计日志id
	 */
	private Long logId;

	/**
	 * 菜单id
	 */
	private String menuId;
	
	/**
	 * 一级菜单id
	 */
	private String menuId1;
	
	/**
	 * 二级菜单id
	 */
	private String menuId2;
	
	/**
	 * 三级菜单id
	 */
	private String menuId3;
	/**
	 * 操作类型
	 */
	private String optType;
	/**
	 * 操作名称
	 */
	private String optName;
	/**
	 * 表编码
	 */
	private String tabCode;
	/**
	 * 表名称
	 */
	private String tabName;
	
	/**
	 * 结果集key是否为驼峰形式
	 */
	private boolean resultCamelCaseFlag;
	
	/**
	 * 非字段的包含模糊查询内容数据
	 */
	private boolean containLikeMatch = false;
	
	/**
	 * 查询条件综合表达式
	 */
	private String queryCondition = null;
	
	/**
	 * 本次查询是否读取queryCondition参数
	 */
	private boolean hasQueryCondition = false;
	
	/**
	 * 结果集处理字段
	 */
	private List<String> retRecFieldKeys;
	
	/**
	 * 是否独立查询数据源
	 */
	private boolean taIndependent;
	

	/**
	 * The condition is returned only while hasQueryCondition is true. setQueryCondition does not
	 * set that flag, so callers must also call setHasQueryCondition(true), or this getter keeps
	 * returning null.
	 */
	public String getQueryCondition() {
		if (hasQueryCondition)
			return queryCondition;
		else
			return null;
	}
	
	/**
	 * Checks the raw field and ignores hasQueryCondition. A stored condition of "  " counts as
	 * null here, and so does any blank text.
	 */
	public boolean isQueryConditionNull() {
		return StringUtils.isBlank(queryCondition);
	}
	
	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}
	
	/**
	 * Each fallback picks the name when the code is empty. For example, with tabCode "" and
	 * tabName "orders", tabCode maps to "orders". With optType null and optName "save", optType
	 * maps to "save". menuId is copied as it is, null included.
	 */
	public Map<String, String> getOptInfo() {
		Map<String, String> optInfo = new HashMap<>();
		optInfo.put("menuId", menuId);
		optInfo.put("tabCode", StringUtils.isEmpty(tabCode) ? tabName : tabCode);
		optInfo.put("optType", StringUtils.isEmpty(optType) ? optName : optType);
		return optInfo;
	}
	
	/**
	 * Unlike the other setters, this one and the next four return this, so operation labels can be
	 * chained in one expression.
	 */
	public BaseParameter setMenuId(String menuId) {
		this.menuId = menuId;
		return this;
	}
	
	public BaseParameter setOptType(String optType) {
		this.optType = optType;
		return this;
	}
	
	public BaseParameter setOptName(String optName) {
		this.optName = optName;
		return this;
	}
	
	public BaseParameter setTabCode(String tabCode) {
		this.tabCode = tabCode;
		return this;
	}
	public BaseParameter setTabName(String tabName) {
		this.tabName = tabName;
		return this;
	}

	public String getRecheckId() {
		return recheckId;
	}

	public void setRecheckId(String recheckId) {
		this.recheckId = recheckId;
	}

	public String getRecheckComponent() {
		return recheckComponent;
	}

	public void setRecheckComponent(String recheckComponent) {
		this.recheckComponent = recheckComponent;
	}

	public String getMenuId1() {
		return menuId1;
	}

	public void setMenuId1(String menuId1) {
		this.menuId1 = menuId1;
	}

	public String getMenuId2() {
		return menuId2;
	}

	public void setMenuId2(String menuId2) {
		this.menuId2 = menuId2;
	}

	public String getMenuId3() {
		return menuId3;
	}

	public void setMenuId3(String menuId3) {
		this.menuId3 = menuId3;
	}

	/**
	 * 查询的长帐套Id
	 */
	public void setLongTaCode(String longTaCode) {
		// The value is always kept in this object, even when there is no session yet.
		this.longTaCode = longTaCode;
		// With no SessionBean attached, nothing is passed down. Setting the session later does not
		// copy this value into it.
		if(sessionBean==null){
			return;
		}
		// A code already on the session is never overwritten. Only a null session code is filled,
		// so the first value to arrive wins.
		if(sessionBean.getLongTaCode()==null) {
			sessionBean.setLongTaCode(longTaCode);
		}
	}

	/**
	 * 始终返回空串
	 */
	public String getLongTaCode() {
		// The longTaCode field written by the setter is not read back here. The real value reaches
		// callers only through the SessionBean.
		return "";
	}
	
	/**
	 * The copy comes from serializing this object to JSON and parsing the text back. What survives
	 * is whatever the JSON mapping writes and reads. The result is built as TaBaseParameter,
	 * whatever the runtime class of this object.
	 */
	@Override
	public BaseParameter clone() {
		String jsonStr = JsonUtils.toJson(this);
		return JsonUtils.json2Object(jsonStr,TaBaseParameter.class);
	}

    @Deprecated
	public String getAppId() {
        return this.appId;
    }

    public String getIp() {
        return this.ip;
    }

    @Deprecated
	public Long getTenantId() {
        return this.tenantId;
    }

    @Deprecated
	public String getTenantCode() {
        return this.tenantCode;
    }

    public String getGuid() {
        return this.guid;
    }

    public boolean isNeedTaSplit() {
        return this.needTaSplit;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public SessionBean getSessionBean() {
        return this.sessionBean;
    }

    public String getRecheckButtonId() {
        return this.recheckButtonId;
    }

    public String getButtonCode() {
        return this.buttonCode;
    }

    public String getButtonBizCode() {
        return this.buttonBizCode;
    }

    public Boolean getRecheckFlag() {
        return this.recheckFlag;
    }

    public Map<String, Object> getRecheckPlus() {
        return this.recheckPlus;
    }

    public Boolean getApiFlag() {
        return this.apiFlag;
    }

    public String getLowId() {
        return this.lowId;
    }

    public Long getLogId() {
        return this.logId;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public String getOptType() {
        return this.optType;
    }

    public String getOptName() {
        return this.optName;
    }

    public String getTabCode() {
        return this.tabCode;
    }

    public String getTabName() {
        return this.tabName;
    }

    public boolean isResultCamelCaseFlag() {
        return this.resultCamelCaseFlag;
    }

    public boolean isContainLikeMatch() {
        return this.containLikeMatch;
    }

    public boolean isHasQueryCondition() {
        return this.hasQueryCondition;
    }

    public List<String> getRetRecFieldKeys() {
        return this.retRecFieldKeys;
    }

    public boolean isTaIndependent() {
        return this.taIndependent;
    }

    @Deprecated
	public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    @Deprecated
	public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    @Deprecated
	public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public void setNeedTaSplit(final boolean needTaSplit) {
        this.needTaSplit = needTaSplit;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setAccessKey(final String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSessionBean(final SessionBean sessionBean) {
        this.sessionBean = sessionBean;
    }

    public void setRecheckButtonId(final String recheckButtonId) {
        this.recheckButtonId = recheckButtonId;
    }

    public void setButtonCode(final String buttonCode) {
        this.buttonCode = buttonCode;
    }

    public void setButtonBizCode(final String buttonBizCode) {
        this.buttonBizCode = buttonBizCode;
    }

    public void setRecheckFlag(final Boolean recheckFlag) {
        this.recheckFlag = recheckFlag;
    }

    public void setRecheckPlus(final Map<String, Object> recheckPlus) {
        this.recheckPlus = recheckPlus;
    }

    public void setApiFlag(final Boolean apiFlag) {
        this.apiFlag = apiFlag;
    }

    public void setLowId(final String lowId) {
        this.lowId = lowId;
    }

    public void setLogId(final Long logId) {
        this.logId = logId;
    }

    public void setResultCamelCaseFlag(final boolean resultCamelCaseFlag) {
        this.resultCamelCaseFlag = resultCamelCaseFlag;
    }

    public void setContainLikeMatch(final boolean containLikeMatch) {
        this.containLikeMatch = containLikeMatch;
    }

    public void setHasQueryCondition(final boolean hasQueryCondition) {
        this.hasQueryCondition = hasQueryCondition;
    }

    public void setRetRecFieldKeys(final List<String> retRecFieldKeys) {
        this.retRecFieldKeys = retRecFieldKeys;
    }

    public void setTaIndependent(final boolean taIndependent) {
        this.taIndependent = taIndependent;
    }
}
