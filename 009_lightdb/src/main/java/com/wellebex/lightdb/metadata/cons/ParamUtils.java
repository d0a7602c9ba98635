/*
 * Caches system parameters in a static two-level map: tenant code, then parameter key, then
 * SysParameter. afterPropertiesSet runs init, which stores the bean in self and loads tenant "*"
 * parameters through LoadUtilDataService. The static getters resolve a name by trying a prefixed
 * key first, then the plain name in the tenant's map, then the TENANT_ID_ALL map. updateParam and
 * registerParam change the "*" map in place. refreshData and initParamValue reuse self, so the
 * bean must be built before they are called.
 */
package com.wellebex.lightdb.metadata.cons;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.model.SysParameter;
import com.wellebex.lightdb.base.query.LoadUtilDataService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class ParamUtils implements InitializingBean, TABaseBizConst {

	private static ParamUtils self;
	private static Logger logger = LoggerFactory.getLogger(ParamUtils.class);

	@Value("${app.web.home:localhost}")
	private String appWebHome;

	@Value("${app.name:localhost}")
	private String appName;

	@Autowired
	private LoadUtilDataService loadUtilDataService;

	/**
	 * The outer key is a tenant code; init and every writer in this class use only "*".
	 */
	private static ConcurrentHashMap<String, ConcurrentHashMap<String, SysParameter>> params = new ConcurrentHashMap<String, ConcurrentHashMap<String, SysParameter>>();
	public static volatile boolean initialized = false;

	/**
	 * Returns null when the bean has not been built or the tenant has no parameters. An empty
	 * cache triggers one reload before the lookup.
	 */
	public static SysParameter getParam(String tenantCode, String paramName) {
		if (self == null) {
			logger.error("系统参数未初始化!");
			return null;
		}
		if (params.size() == 0) {
			try {
				self.afterPropertiesSet();
			} catch (Exception e) {
				logger.error("加载系统参数异常!", e);
			}
		}
		Map<String, SysParameter> myParams = params.get(tenantCode);
		if (MapUtils.isEmpty(myParams)) {
			logger.error("系统参数为空!tenantCode={}",tenantCode);
			return null;
		}
		// For tenant "*" and name "x", the order is "*_x", then "x", then "x" in the TENANT_ID_ALL
		// map.
		if (myParams.get("*_" + paramName) != null) {
			return myParams.get("*_" + paramName);
		} else if (myParams.get(paramName) != null) {
			return myParams.get(paramName);
		} else {
			ConcurrentHashMap<String, SysParameter> defaultParams = params.get(TABaseBizConst.TENANT_ID_ALL.toString());
			if (defaultParams != null && defaultParams.get(paramName) != null) {
				return defaultParams.get(paramName);
			} else {
				return null;
			}
		}
	}
	/**
	 * Unlike getParam, this never reloads an empty cache. For taCode "F1" and name "x", it tries
	 * "F1_x", then "x", then the TENANT_ID_ALL default. A blank taCode or "*" falls back to
	 * getParam.
	 */
	public static SysParameter getParamTa(String tenantCode,String taCode,  String paramName) {
		if(StringUtils.isBlank(taCode) || StringUtils.equals(taCode, "*")) {
			return getParam(tenantCode, paramName);
		}
		String paramNameTa = taCode + "_" + paramName;
		Map<String, SysParameter> myParams = params.get(tenantCode);
		if (MapUtils.isEmpty(myParams)) {
			logger.error("系统参数为空!tenantCode={}",tenantCode);
			return null;
		}
		if (myParams.get(paramNameTa) != null) {
			return myParams.get(paramNameTa);
		} else if (myParams.get(paramName) != null) {
			return myParams.get(paramName);
		} else {
			ConcurrentHashMap<String, SysParameter> defaultParams = params.get(TABaseBizConst.TENANT_ID_ALL.toString());
			if (defaultParams != null && defaultParams.get(paramName) != null) {
				return defaultParams.get(paramName);
			} else {
				return null;
			}
		}
	}
	/**
	 * A miss returns a new SysParameter with only its value set, so the caller never gets null.
	 */
	public static SysParameter getParam(String tenantCode, String paramName, String defaultValue) {
		SysParameter param = getParam(tenantCode, paramName);
		if (param == null) {
			param = new SysParameter();
			param.setParamValue(defaultValue);
		}
		return param;
	}

	/**
	 * The tenant's own values win, and the TENANT_ID_ALL map fills only the names still missing.
	 * Names found in neither map are left out of the result.
	 */
	public static Map<String, SysParameter> getParams(String tenantCode, List<String> paramNames) {
		Map<String, SysParameter> resultParams = new ConcurrentHashMap<String, SysParameter>();
		Map<String, SysParameter> myParams = params.get(tenantCode);
		for (String paramName : paramNames) {
			if (myParams.get(paramName) != null) {
				resultParams.put(paramName, myParams.get(paramName));
			}
		}
		myParams = params.get(TABaseBizConst.TENANT_ID_ALL.toString());
		for (String paramName : paramNames) {
			// ConcurrentHashMap rejects null values, so skip names without a default
			if (resultParams.get(paramName) == null && myParams.get(paramName) != null) {
				resultParams.putIfAbsent(paramName, myParams.get(paramName));
			}
		}
		return resultParams;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		init(true);
	}
	
	private void init(boolean init) throws Exception {
		if (self == null) {
			self = this;
		}
		String tenantCode="*";
		TaBaseParameter<String> taBaseParameter = new TaBaseParameter<String>(tenantCode);
		ResultModel<List<Map<String, Object>>> resultModel=null;
		try {
			resultModel = loadUtilDataService.getParamData(taBaseParameter);
		} catch (Exception e) {
			logger.error("系统参数加载异常!{}",e.getMessage());
			return;
		}
		
		// A null result or null data list is logged and leaves initialized unchanged. An empty
		// list still sets initialized to true.
		if(resultModel !=null && resultModel.getData()!=null){
			for(Map<String, Object> map : resultModel.getData()){
				params.putIfAbsent(tenantCode, new ConcurrentHashMap<String, SysParameter>());
				SysParameter sysParameter=new SysParameter();
				// Copies the row's entries into SysParameter properties by name. The row's
				// "paramItem" value becomes the map key, and a duplicate key replaces the earlier
				// entry.
				BeanUtils.populate(sysParameter, map);
				params.get(tenantCode).put(map.get("paramItem").toString(), sysParameter);
			}
		} else {
			logger.error("系统参数加载出错!"+(resultModel!= null?resultModel.getMsg():""));
			return;
		}
		initialized = true;
	}
	
	/**
	 * Only parameters of tenant "*" are applied; others are logged and skipped.
	 */
	public static void updateParam(List<SysParameter> lcoalParam) {
		for (SysParameter sysParameter : lcoalParam) {
			if ("*".equals(sysParameter.getTenantCode())) {
				if (params.get("*") == null) {
					params.putIfAbsent("*", new ConcurrentHashMap<String, SysParameter>());
				}
				if (params.get("*").get(sysParameter.getParamItem()) == null) {
					params.get("*").put(sysParameter.getParamItem(), sysParameter);
				} else {
					// Changes the value on the cached object itself, so callers already holding
					// that SysParameter see the new value.
					params.get("*").get(sysParameter.getParamItem()).setParamValue(sysParameter.getParamValue());
				}
			} else {
				logger.error("接收到非租户*的系统参数" + JsonUtils.toJson(sysParameter) + ",在非多租户下这不应该发生!");
			}
		}
	}

	/**
	 * Unlike updateParam, this replaces any entry with the same item key instead of updating its
	 * value.
	 */
	public static void registerParam(SysParameter param) {
		params.putIfAbsent("*", new ConcurrentHashMap<String, SysParameter>());
		params.get("*").put(param.getParamItem(), param);
	}

	public static void refreshData() throws Exception {
		self.init(false);
	}

	/**
	 * A missing parameter and a parameter whose value is null both return defaultValue.
	 */
	public static String getParamValue(String tenantCode,  String paramName, String defaultValue) {
		SysParameter param = getParam(tenantCode,paramName);
		if (param == null || param.getParamValue() == null){
			return defaultValue;
		}
		return param.getParamValue();
	}
	public static String getParamValue(String tenantCode, String taCode, String paramName, String defaultValue) {
		SysParameter param = getParamTa(tenantCode,taCode,paramName);
		if (param == null || param.getParamValue() == null){
			return defaultValue;
		}
		return param.getParamValue();
	}
	/**
	 * Unlike refreshData, this catches and logs the failure instead of throwing it.
	 */
	public static void initParamValue() {
		try {
			self.init(true);
		} catch (Exception e) {
			logger.error("初始化参数失败："+e.getMessage());
		}
	}

}
