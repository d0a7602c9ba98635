/*
 * Runs a "javathrough" service by taking a class name and method name from the service's execute
 * method string, getting the Spring bean for that class and calling the method by reflection. Both
 * interface entry points unwrap the request DTO and pass its service, parameters and extension map
 * to the three-argument executeHandler. The target method must take no parameters or have a first
 * parameter declared exactly as TaBaseQuery or TaBaseParameter. Parameters reach it by a JSON
 * round trip into that declared generic type. Every failure inside executeHandler's try, including
 * its own SP-1056 checks, ends as TaException SP-1057.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;
import com.wellebex.lightdb.pagedesinger.model.ShowService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Executor for services of type "javathrough"; the ServiceExecutor entry points run the
 * three-argument executeHandler.
 */
@Service("javathrough")
public class JavaThroughServiceExecutor implements ServiceExecutor {

    private static final Logger logger = LoggerFactory.getLogger(JavaThroughServiceExecutor.class);

    @Override
    public ResultModel selectWithPageExecuteHandler(TaBaseQuery<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {
        return executeHandler(executeParamers.getData().getShowService(), executeParamers.getData().getParams(), executeParamers.getData().getExpandMap());
    }

    @Override
    public ResultModel executeHandler(TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException {
        return executeHandler(executeParamers.getData().getShowService(), executeParamers.getData().getParams(), executeParamers.getData().getExpandMap());
    }

    /**
     * 按服务配置的执行方法(类名.方法名)反射调用对应Spring Bean的方法
     */
    public ResultModel executeHandler(ShowService showService, Object parameters, Map<String, Object> expandParams) throws TaException {
        ResultModel resultModel = new ResultModel();
        try {

            String sqlMethod = showService.getExecuteMethod();
            // StringUtils.isEmpty treats both null and "" as empty. The SP-1056 thrown here is
            // caught below and reported as SP-1057.
            if (StringUtils.isEmpty(sqlMethod)) {
                logger.error("JavaBean服务配置方式有误,未配置执行的方法,配置项exclute_method==>{}", sqlMethod);
                throw new TaException("SP-1056", "服务配置错误");
            }
            // 分割类名与方法名
            String clzName = sqlMethod.substring(0, showService.getExecuteMethod().lastIndexOf('.'));
            // The string is split at the last dot, so "a.b.Svc.run" gives class "a.b.Svc" and
            // method "run". With no dot, lastIndexOf returns -1 and the class substring throws,
            // which ends as SP-1057.
            String methodName = sqlMethod.substring(showService.getExecuteMethod().lastIndexOf('.') + 1);

            Class cls = Class.forName(clzName);
            Object obj = SpringContextHolder.getBean(cls);
            // getMethods lists public methods, including inherited ones. The first name match is
            // used, so overloaded methods are not told apart by their parameters.
            Method[] methods = cls.getMethods();
            Method executeMethod = null;
            for (Method method : methods) {
                if (methodName.equals(method.getName())) {
                    executeMethod = method;
                    break;
                }
            }
            if (null == executeMethod) {
                logger.error("本地服务配置方式有误,未获取到配置的执行方法,配置项配置项exclute_method==>{}", methodName);
                throw new TaException("SP-1056", "服务配置错误");
            }

            Parameter[] pars = executeMethod.getParameters();
            // A method with no parameters is invoked directly, and its result must be a
            // ResultModel or the cast fails.
            if (pars.length == 0) {
                resultModel = (ResultModel) executeMethod.invoke(obj);
                return resultModel;
            }
            // 取第一个参数类型
            Parameter parame = pars[0];
            // The check compares exact class names, so subclasses of TaBaseQuery or
            // TaBaseParameter are rejected.
            String paramsType = parame.getType().getName();
            // 只支持TaBaseQuery与TaBaseParameter参数
            if (!"com.wellebex.lightdb.base.TaBaseQuery".equals(paramsType) && !"com.wellebex.lightdb.base.TaBaseParameter".equals(paramsType)) {
                logger.error("接口参数只支持TaBaseQuery与TaBaseParameter exclute_method==>{}", methodName);
                throw new TaException("SP-1056", "服务入参配置错误");
            }

            // 按方法声明的泛型参数类型转换入参
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSON(parameters).toString());
            // Deserializing to the parameter's generic type, for example TaBaseQuery<Foo>, builds
            // its data as Foo and not as a plain map. Only this single argument is passed to
            // invoke.
            Object arg = JSONObject.parseObject(jsonObject.toJSONString(), parame.getParameterizedType());

            resultModel = (ResultModel) executeMethod.invoke(obj, arg);
        } catch (ClassNotFoundException e) {
            logger.error("JavaBean服务配置方式有误,未找到相应的class", e);
            throw new TaException("SP-1057", "服务配置方式有误,JavaBean服务未找到相应的class");
        } catch (InvocationTargetException e) {
            logger.error("服务执行错误", e);
            throw new TaException("SP-1057", "服务执行错误");
        } catch (Exception e) {
            logger.error("服务执行错误", e);
            throw new TaException("SP-1057", "服务执行错误");
        }
        return resultModel;
    }

}
