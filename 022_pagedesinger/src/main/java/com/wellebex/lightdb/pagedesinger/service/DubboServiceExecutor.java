/*
 * Runs a page-designer service through a Dubbo proxy. The service's expand_parameter JSON supplies
 * group, version and optional defaultParameters, and the proxy for that group and version comes
 * from ProxyUtil. Its public invoke method is then called by reflection with a
 * DubboMethodParameter carrying the class name and a JSON payload. Both public handlers share this
 * path and hand off to dubboNomalDispose or dubboBpmeService, which build the payload, and then to
 * dubboService, which makes the call and maps failures to TaException. The paged handler rejects
 * malformed configuration, while executeHandler logs parse errors and goes on.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.dubbo.DubboMethodParameter;
import com.wellebex.lightdb.dubbo.inf.DubboProxyService;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.ProxyUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Dubbo服务执行器
 *
 */
@Service("dubbo")
public class DubboServiceExecutor implements ServiceExecutor {
	private static final Logger logger = LoggerFactory.getLogger(DubboServiceExecutor.class);

	private static final String GROUP = "group";

	private static final String VERSION = "version";

	private static final String EXPAND_DEFAULT_PARAMETERS = "defaultParameters";

	private static final String BPME_SERVICE_NAME_EXVUTETASK = "com.wellebex.lightdb.bpme.service.ProcessNodeInstanceService.excutePageTask";

	private static final String BPME_SERVICE_NAME_EXCUTEUFTSERVICE = "com.wellebex.lightdb.bpme.service.ProcessNodeInstanceService.excutePageUFT";

	@Override
	public ResultModel selectWithPageExecuteHandler(
			TaBaseQuery<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {

		ResultModel resultModel = new ResultModel();

		PageDesignerServiceExecuteParametersDTO executeParametersData = executeParamers.getData();
		ShowService showService = executeParametersData.getShowService();
		Object parameters = executeParametersData.getParams();
		logger.info("Dubbo服务调用接收入参:{}", JsonUtils.toJson(parameters));

		Map<String, Object> expandParams = executeParametersData.getExpandMap();

		// The DTO's map is used and changed in place when present; a new one is made only when it
		// is null, so the paging keys below have somewhere to go.
		if (Objects.isNull(expandParams)) {
			expandParams = new HashMap<>(16);
		}

		// putIfAbsent keeps any pageNum or pageSize the caller already put in the expand map; the
		// query's values fill in only missing keys.
		if (!Objects.isNull(executeParamers.getPageNum())) {
			expandParams.putIfAbsent("pageNum", executeParamers.getPageNum());
		}

		if (!Objects.isNull(executeParamers.getPageSize())) {
			expandParams.putIfAbsent("pageSize", executeParamers.getPageSize());
		}

		String serviceExpandParameter = showService.getExpandParameter();
		String executeMethod = showService.getExecuteMethod();

		// 组件配置信息
		JSONObject jsonExpandParameter = null;
		String group = "";
		String version = "";
		String defaultParameters = "";

		// 配置信息解析
		try {
			// Any exception raised while parsing expand_parameter or reading its keys becomes an
			// SP-1056 TaException, so a malformed configuration stops the call here.
			jsonExpandParameter = JSONObject.parseObject(serviceExpandParameter);
			group = jsonExpandParameter.getString(GROUP);
			version = jsonExpandParameter.getString(VERSION);
			defaultParameters = jsonExpandParameter.getString(EXPAND_DEFAULT_PARAMETERS);
		} catch (Exception e) {
			logger.error("dubbo服务扩展参数[expand_parameter]解析失败，需要符合json格式。配置:{}", serviceExpandParameter);
			logger.error("dubbo服务扩展参数有误:", e);
			throw new TaException("SP-1056", "dubbo服务扩展参数[expand_parameter]解析失败，需要符合json格式。配置:" + serviceExpandParameter);
		}
		boolean bpmeTag = false;

		// Both group and version must be non-empty because they select the proxy below; a missing
		// key reads as null and fails this check.
		if (StringUtils.isEmpty(group) || StringUtils.isEmpty(version)) {
			logger.error("Dubbo类配置服务,serviceCode:{},配置方式有误,group或者version未配置,请检查expand_parameter参数");
			throw new TaException("SP-1056", "Dubbo类配置服务,serviceCode:{},配置方式有误,group或者version未配置,请检查expand_parameter参数！");
		}
		JSONObject jsDefParameters = null;
		if (!StringUtils.isEmpty(defaultParameters)) {
			try {
				jsDefParameters = JSONObject.parseObject(defaultParameters);
				// Defaults are merged after the paging keys and overwrite them: with pageSize 10
				// from the query and defaultParameters {"pageSize":20}, the service receives 20.
				expandParams.putAll(jsDefParameters);
			} catch (Exception e) {
				logger.error("Dubbo默认扩展参数配置有误,{}", defaultParameters);
				logger.error("Dubbo默认扩展参数配置有误:", e);
				throw new TaException("SP-1056", "Dubbo默认扩展参数配置" + defaultParameters + "有误！");
			}
		}
		ProxyUtil proxyUtil = SpringContextHolder.getBean(ProxyUtil.class);
		// 通过代理对象调用dubbo服务
		DubboProxyService obj = proxyUtil.getProxyService(group, version);
		if (obj == null) {
			logger.error("未获取到service:{},group:{},version:{}下到Dubbo代理服务", executeMethod, group, version);
			throw new TaException("SP-1056", "注册中心未获取到Dubbo服务");
		}
		// 获取执行方式
		Method[] methods = obj.getClass().getMethods();
		// 执行方式
		Method method = null;
		// Takes the first public method named invoke that reflection returns; it is later called
		// with a single DubboMethodParameter, so that method must accept one argument of that
		// type.
		for (Method m : methods) {
			// 获取代理类中执行方法
			if (m.getName().equals("invoke")) {
				method = m;
				break;
			}
		}
		if (method == null) {
			logger.error("未获取到service:{},group:{},version:{}下到Dubbo代理服务", executeMethod, group, version);
			throw new TaException("SP-1056", "未获取到配置Dubbo服务下的可执行服务");
		}

		// 待执行的Dubbo参数
		DubboMethodParameter dmp = new DubboMethodParameter();
		// The configured executeMethod is passed as the class name and, together with group and
		// version, tells the proxy what to run; executeData is filled in later by the disposal
		// step.
		dmp.setClasssName(executeMethod);
		dmp.setGroup(group);
		dmp.setVersion(version);

		if (bpmeTag) {
			// 调用BPME处理逻辑
			resultModel = dubboBpmeService(obj, method, parameters, dmp, expandParams);
		} else {
			// dubbo服务常规处理
			resultModel = dubboNomalDispose(obj, method, parameters, dmp, expandParams);
		}
		return resultModel;
	}

	// 后台服务调用
	@Override
	public ResultModel executeHandler(
			TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {

		ResultModel resultModel = new ResultModel();

		PageDesignerServiceExecuteParametersDTO executeParametersData = executeParamers.getData();
		ShowService showService = executeParametersData.getShowService();
		Object parameters = executeParametersData.getParams();
		logger.info("Dubbo服务调用接收入参:{}", JsonUtils.toJson(parameters));

		// Unlike the paged handler, this one adds no paging keys, and the map stays null unless
		// defaultParameters are merged below.
		Map<String, Object> expandParams = executeParametersData.getExpandMap();

		String serviceExpandParameter = showService.getExpandParameter();
		String executeMethod = showService.getExecuteMethod();

		// 组件配置信息
		JSONObject jsExpandParameter = null;
		String group = "";
		String version = "";
		String defaultParamsters = "";

		// 配置信息解析
		try {
			// Parse errors here are only logged; group and version then stay empty, and the check
			// below throws SP-1056 with a generic message.
			jsExpandParameter = JSONObject.parseObject(serviceExpandParameter);
			group = jsExpandParameter.getString(GROUP);
			version = jsExpandParameter.getString(VERSION);
			defaultParamsters = jsExpandParameter.getString(EXPAND_DEFAULT_PARAMETERS);
		} catch (Exception e) {
			logger.error("dubbo服务扩展参数[expand_parameter],配置错误:{}", serviceExpandParameter);
			logger.error("dubbo服务调用有异常，忽略异常:", e);
		}
		boolean bpmeTag = false;

		if (StringUtils.isEmpty(group) || StringUtils.isEmpty(version)) {
			logger.error("Dubbo类配置服务,serviceCode:{},配置方式有误,group或者version未配置,请检查expand_parameter参数");
			throw new TaException("SP-1056", "服务配置方式有误");
		}
		JSONObject jsDefParameters = null;
		if (!StringUtils.isEmpty(defaultParamsters)) {
			// A bad defaultParameters string is logged and skipped, so the call goes on with the
			// caller's expand map alone.
			try {
				jsDefParameters = JSONObject.parseObject(defaultParamsters);
				// A map is created only when there are defaults to merge, because the DTO's map
				// may be null here.
				if (expandParams == null) {
					expandParams = new HashMap<String, Object>();
				}
				expandParams.putAll(jsDefParameters);
			} catch (Exception e) {
				logger.error("Dubbo默认扩展参数配置有误,{}", jsExpandParameter);
				logger.error("Dubbo默认扩展参数配置有误，忽略异常:", e);
			}
		}
		ProxyUtil proxyUtil = SpringContextHolder.getBean(ProxyUtil.class);
		// 通过代理对象调用dubbo服务
		DubboProxyService obj = proxyUtil.getProxyService(group, version);
		if (obj == null) {
			logger.error("未获取到service:{},group:{},version:{}下到Dubbo代理服务", executeMethod, group, version);
			throw new TaException("SP-1056", "注册中心未获取到Dubbo服务");
		}
		// 获取执行方式
		Method[] methods = obj.getClass().getMethods();
		// 执行方式
		Method method = null;
		for (Method m : methods) {
			// 获取代理类中执行方法
			if (m.getName().equals("invoke")) {
				method = m;
				break;
			}
		}
		if (method == null) {
			logger.error("未获取到service:{},group:{},version:{}下到Dubbo代理服务", executeMethod, group, version);
			throw new TaException("SP-1056", "未获取到配置Dubbo服务下的可执行服务");
		}

		// 待执行的Dubbo参数
		DubboMethodParameter dmp = new DubboMethodParameter();
		dmp.setClasssName(executeMethod);
		dmp.setGroup(group);
		dmp.setVersion(version);

		if (bpmeTag) {
			// 调用BPME处理逻辑
			resultModel = dubboBpmeService(obj, method, parameters, dmp, expandParams);
		} else {
			// dubbo服务常规处理
			resultModel = dubboNomalDispose(obj, method, parameters, dmp, expandParams);
		}
		return resultModel;
	}

	/**
	 * Dubbo服务常规处理
	 *
	 * @param obj
	 *            代理服务对象
	 * @param method
	 *            执行方法
	 * @param parameters
	 *            参数
	 * @param dmp
	 *            Dubbo服务参数
	 * @param expandParams
	 *            扩展属性参数
	 * @return 结果
	 */
	private ResultModel dubboNomalDispose(DubboProxyService obj, Method method, Object parameters,
										  DubboMethodParameter dmp,
										  Map<String, Object> expandParams) {
		ResultModel resultModel = new ResultModel();

		String executeData;

		// 执行前处理参数
		if (parameters instanceof List) {

			// 参数加工处理
			JSONArray array = JSONArray.parseArray(JSONObject.toJSONString(parameters));
			JSONObject jsonObject = new JSONObject();
			// 合并拓展属性参数
			if (expandParams != null && expandParams.size() > 0) {
				// Round-tripping through a JSON string gives a fresh JSONArray of copies, so the
				// caller's list is left unchanged. Each element must be a JSON object for the cast
				// to work, and expand keys overwrite equal keys in every row.
				for (Object temp : array) {
					JSONObject jsTemp = (JSONObject) temp;
					jsTemp.putAll(expandParams);
				}
			}
			// Lists are sent wrapped under data: rows [{"a":1}] with expand {"pageNum":1} become
			// {"data":[{"a":1,"pageNum":1}]}.
			jsonObject.put("data", array);

			dmp.setExecuteData(JSONObject.toJSONString(jsonObject));

		} else if (parameters instanceof Map) {

			// 参数加工处理
			Map dubboParameters = (Map) parameters;
			// 合并拓展属性参数
			if (expandParams != null) {
				// A Map is changed in place: expand entries are written into the caller's own map
				// and win over its keys, and the map is sent without a data wrapper.
				dubboParameters.putAll(expandParams);
			}
			executeData = JSONObject.toJSONString(dubboParameters);

			dmp.setExecuteData(executeData);

		} else {
			// Any other type, including null, fails both instanceof tests and ends here with
			// SP-1056.
			logger.error("暂不支持的入参类型:{}", parameters);
			throw new TaException("SP-1056", "暂不支持的入参类型");
		}

		resultModel = dubboService(obj, method, dmp);

		return resultModel;
	}

	/**
	 * BPME流程Dubbo服务调用点
	 *
	 * @param obj
	 *            代理服务对象
	 * @param method
	 *            执行方法
	 * @param parameters
	 *            参数
	 * @param dmp
	 *            Dubbo服务参数
	 * @param expandParams
	 *            扩展属性参数
	 * @return 结果
	 */
	private ResultModel dubboBpmeService(DubboProxyService obj, Method method, Object parameters,
										 DubboMethodParameter dmp,
										 Map<String, Object> expandParams) {
		ResultModel resultModel = new ResultModel();
		String executeData;
		int successCount = 0;
		// 执行前处理参数
		if (parameters instanceof List) {
			// BPME List专用
			// 参数加工处理
			List<Map> dubboParameterList = (List<Map>) parameters;
			// Each list element is sent as its own call, reusing dmp with fresh executeData each
			// time; expand entries are written into each of the caller's maps.
			for (Map dubboParametersMap : dubboParameterList) {
				if (expandParams != null) {
					dubboParametersMap.putAll(expandParams);
				}
				executeData = JSONObject.toJSONString(dubboParametersMap);
				dmp.setExecuteData(executeData);

				resultModel = dubboService(obj, method, dmp);
				// A call counts as successful only when code is "0" and result is true; a failure
				// is logged and the loop moves on to the next element.
				if ("0".equals(resultModel.getCode()) && resultModel.getResult()) {
					successCount++;
				} else {
					logger.error("dubbo服务调用流程引擎服务失败");
				}
			}
			// The returned model is the last call's result with count replaced by the success
			// tally: three rows with two successes give count 2. An empty list returns a new model
			// with count 0.
			resultModel.setCount(Long.valueOf(String.valueOf(successCount)));

		} else if (parameters instanceof Map) {
			// BPME Map专用
			// 参数加工处理
			Map dubboParameters = (Map) parameters;
			// 合并拓展属性参数
			if (expandParams != null) {
				dubboParameters.putAll(expandParams);
			}
			executeData = JSONObject.toJSONString(dubboParameters);
			dmp.setExecuteData(executeData);

			// A single Map yields one call, and that call's result is returned as is, with no
			// count set.
			resultModel = dubboService(obj, method, dmp);

		} else {
			logger.error("暂不支持的入参类型:{}-{}", parameters, parameters.getClass());
			throw new TaException("SP-1056", "暂不支持的入参类型" + parameters.getClass());
		}

		return resultModel;
	}

	/**
	 * Dubbo服务执行
	 *
	 * @param obj
	 *            代理服务对象
	 * @param method
	 *            执行方法
	 * @param dmp
	 *            Dubbo服务参数
	 * @return 结果
	 */
	private ResultModel dubboService(DubboProxyService obj, Method method, DubboMethodParameter dmp) {
		ResultModel resultModel = new ResultModel();
		try {
			logger.info("Dubbo服务调用执行入参：{}", dmp.getExecuteData());
			// The found invoke method is called on the proxy with dmp as its only argument; a null
			// return is treated as failure, and any other result is cast to ResultModel.
			Object dubboServiceExecuteResult = method.invoke(obj, dmp);
			if (dubboServiceExecuteResult == null) {
				logger.error("dubbo服务调用失败,无返回结果");
				throw new TaException("SP-1056", "dubbo服务调用失败,无返回结果");
			} else {
				resultModel = (ResultModel) dubboServiceExecuteResult;
				logger.info("dubbo远程服务返回请求结果:返回码，code [{}],result [{}]", resultModel.getCode(), resultModel.getResult());
			}
			return resultModel;
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			logger.error("dubbo服务调用失败:", e);
			if (e instanceof InvocationTargetException) {
				Throwable targetEx = ((InvocationTargetException) e).getTargetException();
				if (targetEx != null) {
					// A TaException thrown inside the invoked method is rethrown with its code and
					// error info kept.
					if (targetEx instanceof TaException) {
						TaException taException = (TaException) targetEx;
						throw new TaException(taException.getCode(), taException.getErrorInfo());
					} else if (targetEx.toString().startsWith(TaException.class.getName())) {
						throw new TaException("SP-9999", targetEx.getMessage());
					}
				}
			}
			// Access errors, argument mismatches and all other exceptions from the invoked method
			// end here as a generic SP-1056.
			throw new TaException("SP-1056", "dubbo服务调用失败");
		}
	}

}
