/*
 * Runs a named method on a Spring bean for a remote caller and returns that method's ResultModel.
 * invoke splits the target into a class and a method, looks up the bean and its public method,
 * turns the caller's JSON text into the method's first parameter, and calls it. Failures inside
 * the target become a rethrown TaException or an error ResultModel. Every path closes the business
 * session, and setRemoteAddress copies the caller's address into the result.
 */
package com.wellebex.lightdb.dubbo.inf.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.dubbo.DubboMethodParameter;
import com.wellebex.lightdb.dubbo.inf.DubboProxyService;
import com.wellebex.lightdb.utils.TaMethodUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class DubboProxyServiceImpl implements DubboProxyService {
	private static Logger log = LoggerFactory.getLogger(DubboProxyServiceImpl.class);

	@Override
	public ResultModel invoke(DubboMethodParameter parameter) {
		ResultModel result = new ResultModel();
		// The text after the last dot names the method and the rest names the class, so
		// "a.b.Svc.query" gives class "a.b.Svc" and method "query".
		String clzName = parameter.getClasssName().substring(0, parameter.getClasssName().lastIndexOf('.'));
		String methodName = parameter.getClasssName().substring(parameter.getClasssName().lastIndexOf('.') + 1);
		try {
			Class cls = Class.forName(clzName);
			// The Spring bean is looked up by type, so the call reaches the managed instance
			// rather than a new object.
			Object clsObj = SpringContextHolder.getBean(cls);
			Method method = null;
			Method[] methods = cls.getMethods();

			// Methods are matched by name only; if several public methods share the name, the last
			// one in getMethods order is kept.
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					method = methods[i];
				}
			}
			// only the remotely callable service functions may be reached through the proxy
			if (method == null || !TaMethodUtil.methodHasAnnotation(cls, method, CloudFunction.class)) {
				throw new IllegalAccessException("不可远程调用的方法：" + parameter.getClasssName());
			}

			Parameter[] pars = method.getParameters();
			if (pars.length > 0) {
				Parameter parame = pars[0];
				// ensures the parameter type can be loaded
				Class.forName(parame.getType().getName());
				final String data = "data";
				// Backslashes become slashes, and the text is then quoted as a JSON string,
				// stripped of escapes and unquoted: {"a":1} becomes "{\"a\":1}", then "{"a":1}",
				// then {"a":1}.
				String executeData = parameter.getExecuteData().replaceAll("\\\\", "/");
				String jsStr = JSONObject.toJSONString(executeData).replaceAll("\\\\", "").substring(1);
				jsStr = jsStr.substring(0, jsStr.length() - 1);
				JSONObject jsonObject = JSONObject.parseObject(jsStr);
				// Without a "data" key, the whole object is copied under "data" as a map, so
				// {"a":1} becomes {"a":1,"data":{"a":1}}.
				if (!jsonObject.containsKey(data)) {
					jsonObject.put(data, JSONObject.parseObject(jsStr, Map.class));
				} else {
					Object arrayObject = jsonObject.get(data);
					// An array under "data" is serialized and parsed again into a new JSONArray.
					if (arrayObject instanceof JSONArray) {
						JSONArray array = JSONArray.parseArray(JSONObject.toJSONString(arrayObject));
						jsonObject.put(data, array);
					}
				}
				Object arg;
				try {
					// Only the first parameter is bound, using its generic type so typed
					// collections deserialize.
					arg = JSONObject.parseObject(jsonObject.toJSONString(), parame.getParameterizedType());
				} catch (Exception e) {
					// Each stage of the converted input is logged before the exception is
					// rethrown.
					log.error("json反序列化异常：" + e.getMessage());
					log.error("调用方法：" + clzName + "." + methodName);
					log.error("paramExecuteData=" + parameter.getExecuteData());
					log.error("executeData=" + executeData);
					log.error("jsStr=" + jsStr);
					log.error("toJSONString=" + jsonObject.toJSONString());
					log.error("ParameterizedType=" + (parame.getParameterizedType()==null?"null":parame.getParameterizedType().getTypeName()));
					e.printStackTrace();
					throw e;
				}
				result = (ResultModel) method.invoke(clsObj, arg);
				setRemoteAddress(parameter.getRemoteAddress(), result);
				return result;
			} else {
				result = (ResultModel) method.invoke(clsObj);
				setRemoteAddress(parameter.getRemoteAddress(), result);
				return result;
			}

		} catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
			if (e instanceof InvocationTargetException) {
				Throwable targetEx = ((InvocationTargetException) e).getTargetException();
				if(targetEx!=null){
					// A TaException from the target is rethrown with its code and error info, and
					// any other exception whose text starts with that class name becomes
					// "SP-9999".
					if(targetEx instanceof TaException){
						TaException taException = (TaException) targetEx;
						throw new TaException(taException.getCode(), taException.getErrorInfo());
					}else if(targetEx.toString().startsWith(TaException.class.getName())){
						throw new TaException("SP-9999", targetEx.getMessage());
					}else{
						result.setMsg(targetEx.getMessage());
					}
				}
			} else {
				result.setMsg(e.getMessage());
			}
			result.setBizResult(ResultModel.ERROR);
			result.setResult(ResultModel.ERROR);
		} finally {
			// The session is closed on every exit, including a return or a rethrown exception.
			BusinessService.closeSession(true);
		}
		// This point is reached only after a caught exception, because the try block returns on
		// success.
		result.setResult(ResultModel.ERROR);
		result.setBizResult(ResultModel.ERROR);
		setRemoteAddress(parameter.getRemoteAddress(), result);
		return result;
	}

	/**
	 * The address is stored only when it has text, and the same result object is returned.
	 */
	public ResultModel setRemoteAddress(String remoteAddress, ResultModel resultModel) {
		if (StringUtils.hasText(remoteAddress)) {
			resultModel.setAdditionalInfo(remoteAddress);
		}
		return resultModel;
	}
}
