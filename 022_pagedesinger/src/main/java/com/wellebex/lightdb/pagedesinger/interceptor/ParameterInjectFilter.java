/*
 * Filters a service's input or output data against the parameter list configured for that service
 * code and direction. The public inject dispatches on the shape of the data: a map, a list of
 * maps, or a PageInfo whose page list is filtered as "out"; null, empty data or any other type is
 * returned unchanged. Filtering is skipped when the current thread's BusinessMinService context
 * already names return fields. With no configured parameters a single map only loses its empty
 * values while a list is returned as is; otherwise each map keeps only the configured names plus
 * any ViewConstant.excludeFields present.
 */
package com.wellebex.lightdb.pagedesinger.interceptor;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.pagedesinger.api.ServiceParameterService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;
import com.wellebex.lightdb.pagedesinger.model.ServiceParameter;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 入参注入中间件
 **/
@Service
public class ParameterInjectFilter {
	private static final Logger logger = LoggerFactory.getLogger(ParameterInjectFilter.class);

	@Autowired
	ServiceParameterService parameterService;

	/**
	 * Returns the same object or a new filtered map or list; for PageInfo the same instance comes
	 * back with its list replaced.
	 */
	public Object inject(String serviceCode, Object inParameters, String parameterType) {
		// 已指定返回字段时不启用中间件。
		if (BusinessMinService.threadLocal.get() != null
				&& BusinessMinService.threadLocal.get().getRetRecFieldKeys() != null) {
			return inParameters;
		}
		if (inParameters == null) {
			return null;
		}
		if (inParameters instanceof Map) {
			Map<String, Object> parameters = (Map<String, Object>) inParameters;
			if (parameters.size() == 0) {
				return inParameters;
			}
			inParameters = inject(serviceCode, parameters, parameterType);
		} else if (inParameters instanceof List) {
			List<Map<String, Object>> lMap = (List) inParameters;
			if (lMap.size() == 0) {
				return inParameters;
			}
			inParameters = inject(serviceCode, lMap, parameterType);
		} else {
			// 处理分页插件
			if (inParameters instanceof PageInfo) {
				PageInfo pageInfo = (PageInfo) inParameters;
				List<Map<String, Object>> list = pageInfo.getList();
				if (list == null || list.size() == 0) {
					return inParameters;
				}
				// Page contents are always filtered as output, whatever parameterType was passed
				// in.
				pageInfo.setList(inject(serviceCode, list, "out"));
				inParameters = pageInfo;
			} else {
				return inParameters;
			}
		}
		return inParameters;
	}

	/**
	 * 未配置服务参数时仅去除空值，否则按服务参数过滤。
	 */
	private Map<String, Object> inject(String serviceCode, Map<String, Object> requestParameters,
			String parameterType) {
		List<ServiceParameter> serviceParameters = this.parameterService.queryParameters(serviceCode, parameterType);
		// Results go into a new map, so the caller's map is left unchanged.
		Map<String, Object> transResult = new HashMap();
		if (serviceParameters == null || serviceParameters.size() == 0) {
			for (Map.Entry<String, Object> entry : requestParameters.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// Empty collections become null so the emptiness check below drops them.
				if (value instanceof List) {
					value = ((List) value).size() == 0 ? null : value;
				} else if (value instanceof Map) {
					value = ((Map) value).size() == 0 ? null : value;
				}
				// StringUtils.isEmpty is true for null and "", so e.g. {a:"", b:[], c:1} comes out
				// as {c:1}.
				if (!StringUtils.isEmpty(value)) {
					transResult.put(key, value);
				}
			}
			return transResult;
		}
		return this.inject(serviceParameters, requestParameters);
	}

	/**
	 * 按服务参数逐条过滤列表中的记录。
	 */
	private List<Map<String, Object>> inject(String serviceCode, List<Map<String, Object>> parameters,
			String parameterType) {
		List<ServiceParameter> tarParameters = this.parameterService.queryParameters(serviceCode, parameterType);
		List<Map<String, Object>> resultList = new ArrayList();
		// Unlike the map overload, rows are not stripped of empty values when nothing is
		// configured.
		if (tarParameters == null || tarParameters.size() == 0) {
			return parameters;
		}
		if (parameters != null && parameters.size() != 0) {
			for (Map<String, Object> map : parameters) {
				resultList.add(this.inject(tarParameters, map));
			}
		} else {
			return parameters;
		}
		return resultList;
	}

	/**
	 * Keys in the result use the configured parameter name's spelling, not the request's.
	 */
	private Map<String, Object> inject(List<ServiceParameter> serviceParameters, Map<String, Object> requestParameters) {
		Map<String, Object> resultMap = new HashMap();
		if (requestParameters != null && requestParameters.size() >= 0) {
			// Case-insensitive lookup lets a configured "USER_ID" match a request key "user_id".
			CaseInsensitiveMap requestParametersMap = new CaseInsensitiveMap(requestParameters);
			for (ServiceParameter s : serviceParameters) {
				String parameterName = s.getParameterName();
				Object value = requestParametersMap.get(parameterName);
				if (value == null) {
					// Falls back to the name converted by TaStringUtil.underlineToCamel, then to
					// that form lowercased, so a request using a camel-case key can still match an
					// underscore-style configured name.
					value = requestParametersMap.get(TaStringUtil.underlineToCamel(parameterName, true));
				}
				if (value == null) {
					value = requestParametersMap
							.get(TaStringUtil.underlineToCamel(parameterName, true).toLowerCase());
				}
				if (value instanceof List) {
					value = ((List) value).size() == 0 ? null : (List) value;
				} else if (value instanceof Map) {
					value = ((Map) value).size() == 0 ? null : (Map) value;
				} else if (value instanceof String) {
					// Strings are trimmed, so a whitespace-only value becomes "" and is dropped
					// below.
					value = String.valueOf(value).trim();
				}
				if (!StringUtils.isEmpty(value)) {
					resultMap.put(parameterName, value);
				}
			}
			// Excluded fields present in the request are copied through unfiltered even when not
			// configured, including null or empty values.
			List<String> excludeFields = ViewConstant.excludeFields;
			for (String key : excludeFields) {
				if (requestParametersMap.containsKey(key)) {
					resultMap.put(key, requestParametersMap.get(key));
				}
			}
		}
		return resultMap;
	}
}
