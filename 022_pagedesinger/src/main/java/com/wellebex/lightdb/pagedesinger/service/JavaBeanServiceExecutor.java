/*
 * Runs a configured Java service by reflection on a Spring bean, either as a paged query that
 * passes a TaBaseQuery or as a plain call that passes a TaBaseParameter. Both entry points first
 * merge the extension map into the request parameters and set the tenant code on the incoming
 * request. They then look up reflection info in JavaBeanCache by service code, rebuilding it when
 * it is absent or its method name differs from the service's configured execute method. Rebuilt
 * info is written back to the cache only after the call returns normally, so a failed call leaves
 * the cache unchanged. The paged path invokes through serviceExecute, while executeHandler invokes
 * inline and also handles TaLiquidateParameter and Null argument types.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.BaseQuery;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.TaLiquidateParameter;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.helper.JavaBeanCache;
import com.wellebex.lightdb.pagedesinger.helper.JavaBeanReflectMethodPOJO;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("javabean")
public class JavaBeanServiceExecutor implements ServiceExecutor {

    private static final Logger logger = LoggerFactory.getLogger(JavaBeanServiceExecutor.class);

    /**
     * A ClassNotFoundException anywhere in the try becomes SP-1040. Every other exception is
     * logged and replaced by SP-1057 with a generic message, including a TaException raised by
     * serviceExecute or by the invoked service.
     */
    @Override
    public ResultModel selectWithPageExecuteHandler(TaBaseQuery<PageDesignerServiceExecuteParametersDTO> executeParam) throws TaException {
        try {
            PageDesignerServiceExecuteParametersDTO executeParamData = executeParam.getData();
            ShowService showService = executeParamData.getShowService();
            Map<String, Object> expandMap = executeParamData.getExpandMap();
            // A null extension map becomes empty so that putAll and the tenantCode lookup below
            // need no null checks.
            if (expandMap == null) {
                expandMap = new HashMap<String, Object>();
            }
            // 服务参数中添加扩展参数
            Object parameters = executeParamData.getParams();
            // The caller's parameter objects are changed in place, and extension keys overwrite
            // parameters of the same name. For example, params {a:1, tenantCode:"x"} with
            // extension {tenantCode:"T1"} become {a:1, tenantCode:"T1"}. Non-Map list elements and
            // any other parameter type are left as they are.
            if (parameters instanceof Map) {
                ((Map<String, Object>) parameters).putAll(expandMap);
            } else if (parameters instanceof List<?>) {
                List<Object> paramList = (List<Object>) parameters;
                for (Object obj : paramList) {
                    if (obj instanceof Map) {
                        ((Map<String, Object>) obj).putAll(expandMap);
                    }
                }
            }
            String serviceCode = showService.getServiceCode();
            JavaBeanReflectMethodPOJO reflectMethodPOJO = JavaBeanCache.getReflectInfo(serviceCode);

            // This is the same object as executeParam, so setTenantCode here and setData in
            // serviceExecute change the caller's query, which keeps its page number and size.
            TaBaseQuery baseQuery = executeParam;

            // A missing tenantCode becomes "*" here, as in executeHandler.
            baseQuery.setTenantCode(expandMap.get("tenantCode") == null ? "*" :
                                                    String.valueOf(expandMap.get("tenantCode")));
            // Set only when the reflection info was built fresh in this call, so the cache is
            // written only then.
            boolean updateCache = false;
            if (reflectMethodPOJO != null) {
                String execulteMethodName = reflectMethodPOJO.getMethodName();
                String currentMethodName = showService.getExecuteMethod();
                // 缓存过期 需要重新加载
                if (!currentMethodName.equals(execulteMethodName)) {
                    reflectMethodPOJO = JavaBeanCache.getReflectMethod(showService);
                    updateCache = true;
                }
            } else {
                reflectMethodPOJO = JavaBeanCache.getReflectMethod(showService);
                updateCache = true;
            }

            ResultModel resultModel = serviceExecute(baseQuery, parameters, reflectMethodPOJO);
            // This line is reached only when serviceExecute returned normally.
            if (updateCache) {// 判断是否更新缓存对象
                JavaBeanCache.addOrUpdateReflectInfo(serviceCode, reflectMethodPOJO);
            }
            return resultModel;
        } catch (ClassNotFoundException e) {
            logger.error("JavaBean服务配置方式有误,未找到相应的class", e);
            throw new TaException("SP-1040", "服务配置方式有误,JavaBean服务未找到相应的class");
        } catch (Exception e) {
            logger.error("服务执行异常", e);
            throw new TaException("SP-1057", "服务执行失败");
        }
    }

    /**
     * Unlike the paged path, the parameter merge and tenant code setup run outside the try, so
     * exceptions raised there reach the caller unwrapped.
     */
    @Override
    public ResultModel executeHandler(TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {
        ResultModel resultModel = null;
        PageDesignerServiceExecuteParametersDTO executeParamerData = executeParamers.getData();
        ShowService showService = executeParamerData.getShowService();
        Object parameters = executeParamerData.getParams();
        Map<String, Object> expandMap = executeParamerData.getExpandMap();
        if (expandMap == null) {
            expandMap = new HashMap<String, Object>();
        }
        if (parameters instanceof Map) {
            ((Map<String, Object>) parameters).putAll(expandMap);
        } else if (parameters instanceof List<?>) {
            List<Object> paramList = (List<Object>) parameters;
            for (Object obj : paramList) {
                if (obj instanceof Map) {
                    ((Map<String, Object>) obj).putAll(expandMap);
                }
            }
        }
        String serviceCode = showService.getServiceCode();
        JavaBeanReflectMethodPOJO reflectMethodPOJO = JavaBeanCache.getReflectInfo(serviceCode);

        TaBaseParameter taBaseParameter = executeParamers;

        // With no tenantCode in the extension map this sets "*".
        taBaseParameter.setTenantCode(expandMap.get("tenantCode") == null ? "*" :
                                                String.valueOf(expandMap.get("tenantCode")));
        try {

            boolean updateCache = false;
            if (reflectMethodPOJO != null) {
                String executeMethodName = reflectMethodPOJO.getMethodName();
                String currentMethodName = showService.getExecuteMethod();
                if (!currentMethodName.equals(executeMethodName)) {// 缓存过期 需要重新加载
                    reflectMethodPOJO = JavaBeanCache.getReflectMethod(showService);
                    updateCache = true;
                }
            } else {
                reflectMethodPOJO = JavaBeanCache.getReflectMethod(showService);
                updateCache = true;
            }
            Boolean noArguments = reflectMethodPOJO.getNoArguments();
            Method executeMethod = reflectMethodPOJO.getMethod();
            Class cls = reflectMethodPOJO.getExecuteClass();
            // spring bean
            Object springBean = SpringContextHolder.getBean(cls);
            if (springBean == null) {
                throw new TaException("SP-1056", "找不到bean[" + cls.getName() + "]");
            }
            Object executeResult = null;
            // getNoArguments returns a Boolean that is unboxed here, so a null value would throw
            // NullPointerException and end as SP-1040.
            if (noArguments) {// 无参数
                executeResult = executeMethod.invoke(springBean);
            } else {// 有参数
                Class argumentsType = reflectMethodPOJO.getArgumentsType();
                boolean hasBaseparameter = reflectMethodPOJO.getHasBaseParameter();
                boolean listType = reflectMethodPOJO.getListType();
                // 参数转为字符串
                String jsonParam = JSONObject.toJSONString(parameters);
                // With a base parameter, the converted list or object is itself the method
                // argument, with no TaBaseParameter wrapper.
                if (hasBaseparameter) {
                    if (listType) {
                        executeResult = executeMethod.invoke(springBean, JsonUtils.json2List(jsonParam, argumentsType));
                    } else {
                        executeResult = executeMethod.invoke(springBean, JsonUtils.json2Object(jsonParam, argumentsType));
                    }
                } else {
                    String paramsType = reflectMethodPOJO.getParamsType();
                    try {
                        // The parameter type is matched by its fully qualified class name string.
                        if ("com.wellebex.lightdb.base.TaLiquidateParameter".equals(paramsType)) {
                            TaLiquidateParameter liquidateParameter = new TaLiquidateParameter();
                            // The same JSON fills both the wrapper's own fields and, on the next
                            // lines, its data, so any top-level keys that match
                            // TaLiquidateParameter fields end up on the wrapper too.
                            liquidateParameter = JsonUtils.json2Object(jsonParam, TaLiquidateParameter.class);
                            if (listType) {
                                liquidateParameter.setData(JsonUtils.json2List(jsonParam, argumentsType));
                            } else {
                                liquidateParameter.setData(JsonUtils.json2Object(jsonParam, argumentsType));
                            }
                            executeResult = executeMethod.invoke(springBean, liquidateParameter);
                        } else {// 普通的 TaBaseParamter类型
                            if (listType) {
                                // json2List needs a JSON array, so a single Map is wrapped in a
                                // one-element list first. For example, {id:1} becomes [{id:1}].
                                if (parameters instanceof Map) { // 单个Map参数包装为列表
                                    List<Object> paramList = new ArrayList<Object>();
                                    paramList.add(parameters);
                                    jsonParam = JSONObject.toJSONString(paramList);
                                }
                                taBaseParameter.setData(JsonUtils.json2List(jsonParam, argumentsType));
                            } else {
                                // When the argument type is Null or a subtype of it, the data is
                                // left unset on the wrapper.
                                if (!Null.class.isAssignableFrom(argumentsType)) {
                                    taBaseParameter.setData(JSONObject.parseObject(jsonParam, argumentsType));
                                }
                            }
                            if (logger.isDebugEnabled()) {
                                logger.debug("执行本地JavaBean服务入参:{}", JsonUtils.toJson(taBaseParameter.getData()));
                            }
                            executeResult = executeMethod.invoke(springBean, taBaseParameter);
                        }
                    } catch (ClassCastException e) {
                        logger.error("调用服务类型转换出错", e);
                        logger.error("目标方法类型" + executeMethod.getParameterTypes()[0].getName() + "传递的参数类型" + taBaseParameter.getClass().getName());
                        throw new TaException("SP-1040",
                                "目标方法类型" + executeMethod.getParameterTypes()[0].getName() + "传递的参数类型" + taBaseParameter.getClass().getName());
                    }
                }
            }
            if (logger.isDebugEnabled()) {
                logger.debug("执行本地JavaBean服务返回结果:{}", JsonUtils.toJson(executeResult));
            }
            // A null service result leaves resultModel null, so this path can return null, whereas
            // serviceExecute returns an empty ResultModel. A result that is not a ResultModel
            // throws ClassCastException, which becomes SP-1040.
            if (executeResult != null) {
                resultModel = (ResultModel) executeResult;
            }

            if (updateCache) {
                JavaBeanCache.addOrUpdateReflectInfo(serviceCode, reflectMethodPOJO);
            }
            return resultModel;
        } catch (TaException e) {
            logger.error("服务[" + serviceCode + "]执行异常", e);
            throw e;
        } catch (Exception e) {
            logger.error("服务[" + serviceCode + "]执行异常", e);
            // A TaException thrown by the invoked service arrives wrapped in
            // InvocationTargetException. It is unwrapped here so that its code reaches the caller,
            // while any other failure becomes SP-1040 naming the service code.
            if (e instanceof InvocationTargetException) {
                if (((InvocationTargetException) e).getTargetException() instanceof TaException) {
                    throw (TaException) ((InvocationTargetException) e).getTargetException();
                }
            }
            throw new TaException("SP-1040", "服务" + serviceCode + "执行异常");
        }

    }

    // 通过反射执行服务
    private ResultModel serviceExecute(TaBaseQuery baseQuery, Object parameters, JavaBeanReflectMethodPOJO reflectMethodPOJO) throws Exception {
        // This empty ResultModel is returned when the invoked method returns null.
        ResultModel resultModel = new ResultModel();
        Boolean noArguments = reflectMethodPOJO.getNoArguments();
        Method executeMethod = reflectMethodPOJO.getMethod();
        Class cls = reflectMethodPOJO.getExecuteClass();
        // spring bean
        Object springBean = SpringContextHolder.getBean(cls);
        Object executeResult = null;
        // 参数转为字符串
        String jsonParam = JSONObject.toJSONString(parameters);
        // The SP-1040 thrown here is logged, but selectWithPageExecuteHandler catches it and
        // rethrows it as SP-1057.
        if (springBean == null) {
            logger.error("未找到SpringBean[" + reflectMethodPOJO.getExecuteClass().getName() + "]");
            throw new TaException("SP-1040", "未找到SpringBean[" + reflectMethodPOJO.getExecuteClass().getName() + "]");
        }
        if (noArguments) {// 无参数
            executeResult = executeMethod.invoke(springBean);
        } else {// 有参数
            Class argumentsType = reflectMethodPOJO.getArgumentsType();
            boolean hasBaseparameters = reflectMethodPOJO.getHasBaseParameter();
            boolean listType = reflectMethodPOJO.getListType();

            // Page settings are copied only onto arguments that are a BaseQuery but not a
            // TaBaseQuery. For example, a query with pageNum 2 and pageSize 20 gives every record
            // pageNum 2 and pageSize 20, so the service's own query objects carry the paging.
            if (hasBaseparameters) {
                if (listType) {
                    List records = JsonUtils.json2List(jsonParam, argumentsType);
                    if (BaseQuery.class.isAssignableFrom(argumentsType) && !TaBaseQuery.class.isAssignableFrom(argumentsType)) {
                        for (Object rec : records) {
                            ((BaseQuery) rec).setPageNum(baseQuery.getPageNum());
                            ((BaseQuery) rec).setPageSize(baseQuery.getPageSize());
                        }
                    }
                    executeResult = executeMethod.invoke(springBean, records);
                } else {
                    Object rec = JsonUtils.json2Object(jsonParam, argumentsType);
                    if (BaseQuery.class.isAssignableFrom(argumentsType) && !TaBaseQuery.class.isAssignableFrom(argumentsType)) {
                        ((BaseQuery) rec).setPageNum(baseQuery.getPageNum());
                        ((BaseQuery) rec).setPageSize(baseQuery.getPageSize());
                    }
                    executeResult = executeMethod.invoke(springBean, rec);
                }

            } else {
                // Without a base parameter, the incoming query itself becomes the argument. Its
                // data is replaced by the converted parameters, while its page settings and tenant
                // code are kept.
                if (listType) {
                    baseQuery.setData(JsonUtils.json2List(jsonParam, argumentsType));
                } else {
                    baseQuery.setData(JsonUtils.json2Object(jsonParam, argumentsType));
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("执行本地JavaBean服务入参:{}", JsonUtils.toJson(baseQuery.getData()));
                }
                executeResult = executeMethod.invoke(springBean, baseQuery);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("执行本地JavaBean服务返回结果:{}", JsonUtils.toJson(executeResult));
        }
        // A result that is not a ResultModel throws ClassCastException here, which the caller
        // reports as SP-1057.
        if (executeResult != null) {
            resultModel = (ResultModel) executeResult;
        }
        return resultModel;
    }

}
