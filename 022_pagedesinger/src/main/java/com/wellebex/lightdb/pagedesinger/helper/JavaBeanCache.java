/*
 * Resolves a service's configured execute method, written as a fully qualified class name plus a
 * method name, into a reflection descriptor, and keeps descriptors in a static map by service
 * code. getReflectMethod only builds the descriptor; storing it is left to addOrUpdateReflectInfo,
 * and getReflectInfo returns null for a code never added. The descriptor records the class, the
 * method and, from the first parameter's declared type, the argument class and whether a List is
 * expected.
 */
package com.wellebex.lightdb.pagedesinger.helper;

import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.model.ShowService;
import com.wellebex.lightdb.utils.JsonUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 缓存JavaBean反射信息
 */
@Deprecated
public class JavaBeanCache {

    private static final Logger logger = LoggerFactory.getLogger(JavaBeanCache.class);

    /**
     * Shared across threads; ConcurrentHashMap keeps concurrent puts and gets consistent, and a
     * later put for the same code replaces the earlier descriptor.
     */
    private static Map<String, JavaBeanReflectMethodPOJO> javaBeanReflectMethod = new ConcurrentHashMap<>(2000);

    public static void addOrUpdateReflectInfo(String serviceCode, JavaBeanReflectMethodPOJO javaBeanReflectMethodPOJO) {
        javaBeanReflectMethod.put(serviceCode, javaBeanReflectMethodPOJO);
    }

    public static JavaBeanReflectMethodPOJO getReflectInfo(String serviceCode) {
        return javaBeanReflectMethod.get(serviceCode);
    }

    /**
     * JavaBean调用方式反射
     * 封装成类，使得外部可以轻松知道入参是什么类型，以便组装入参。
     */
    public static JavaBeanReflectMethodPOJO getReflectMethod(ShowService showService) {
        JavaBeanReflectMethodPOJO reflectMethodPOJO = new JavaBeanReflectMethodPOJO();
        reflectMethodPOJO = new JavaBeanReflectMethodPOJO();
        String executeMethodName = showService.getExecuteMethod();
        if (StringUtils.isEmpty(executeMethodName)) {
            logger.error("JavaBean\u670d\u52a1\u914d\u7f6e\u65b9\u5f0f\u6709\u8bef,\u672a\u914d\u7f6e\u6267\u884c\u7684\u65b9\u6cd5,\u914d\u7f6e\u9879execute_method==>{}", executeMethodName);
            throw new TaException("SP-1056",
                    "\u6ca1\u6709\u914d\u7f6e" + showService.getServiceCode() + "\u7684\u6267\u884c\u65b9\u6cd5\u3002\u914d\u7f6ejson\u683c\u5f0f\u4e3a\uff1a" + JsonUtils.toJson(showService));
        }
        reflectMethodPOJO.setMethodName(executeMethodName);

        // The text is split at its last dot, so "com.x.Svc.query" gives class com.x.Svc and method
        // query. Text without a dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        String clzName = executeMethodName.substring(0, executeMethodName.lastIndexOf('.'));
        String methodName = executeMethodName.substring(executeMethodName.lastIndexOf('.') + 1);
        Class cls;
        try {
            cls = Class.forName(clzName);// class的反射
            reflectMethodPOJO.setExecuteClass(cls);
            Method[] methods = cls.getMethods();
            Method executeMethod = null;
            // getMethods lists public methods, inherited ones included, in no defined order. With
            // overloads, it is not defined which one the first name match picks.
            for (Method method : methods) {
                if (methodName.equals(method.getName())) {
                    executeMethod = method;
                    break;
                }
            }
            if (executeMethod == null) {
                logger.error("\u672c\u5730\u670d\u52a1\u914d\u7f6e\u65b9\u5f0f\u6709\u8bef,\u672a\u83b7\u53d6\u5230\u914d\u7f6e\u7684\u6267\u884c\u65b9\u6cd5,\u914d\u7f6e\u9879\u914d\u7f6e\u9879execute_method==>{}", methodName);
                throw new TaException("SP-1056",
                        "\u670d\u52a1\u914d\u7f6e\u9519\u8bef[" + clzName + "]\u4e2d\u627e\u4e0d\u5230\u65b9\u6cd5\u3010" + methodName + "\u3011");
            } else {
                reflectMethodPOJO.setMethod(executeMethod);
            }
            Parameter pars[] = executeMethod.getParameters();
            if (pars.length == 0) {
                reflectMethodPOJO.setNoArguments(true);
                return reflectMethodPOJO;
            }
            reflectMethodPOJO.setNoArguments(false);
            // Only the first parameter is examined; any further parameters do not affect the
            // descriptor.
            Parameter methodParameter = pars[0];
            Class methodParametersClazz;
            // 索引其中元素为最后的传参类型
            Type tl = methodParameter.getParameterizedType();
            // A parameter declared with a plain class, such as String, a bean or a raw Map, is
            // used as is and marks a base parameter.
            if (tl instanceof Class) {
                methodParametersClazz = (Class) tl;
                reflectMethodPOJO.setArgumentsType(methodParametersClazz);
                reflectMethodPOJO.setHasBaseParameter(true);
                return reflectMethodPOJO;
            }

            // Any other declared type is cast to ParameterizedType, so a type-variable or
            // generic-array parameter fails the cast with ClassCastException. classType is the
            // first type argument, for example Foo for List<Foo>.
            ParameterizedType pt = (ParameterizedType) methodParameter.getParameterizedType();
            Type[] ts = pt.getActualTypeArguments();
            Type classType = ts[0];

            String paramsTypeName = methodParameter.getType().getName();
            reflectMethodPOJO.setParamsType(paramsTypeName);

            if (paramsTypeName.equalsIgnoreCase("java.util.Map")) {
                reflectMethodPOJO.setArgumentsType(Map.class);
            } else if ("java.util.List".equals(paramsTypeName)) {
                // For a List, the element class is recorded only when it is a plain class, so
                // List<Map<String, Object>> leaves argumentsType unset.
                reflectMethodPOJO.setListType(true);
                if (classType instanceof Class) {
                    reflectMethodPOJO.setArgumentsType((Class) classType);
                }
                reflectMethodPOJO.setHasBaseParameter(true);
            } else if (classType instanceof ParameterizedType) {
                // Other generic containers look one level deeper. Set<List<Foo>> gives Foo with
                // listType set, and a Map inside gives Map.class. Any other inner generic gives
                // its first type argument, which must be a plain class or the cast throws.
                String typeName = classType.getTypeName();
                if (typeName.contains("java.util.List")) {
                    Type paramClassType = ((ParameterizedType) classType).getActualTypeArguments()[0];
                    if (paramClassType.getTypeName().contains("java.util.Map")) {
                        reflectMethodPOJO.setArgumentsType(Map.class);
                    } else {
                        methodParametersClazz = (Class) ((ParameterizedType) classType).getActualTypeArguments()[0];
                        reflectMethodPOJO.setArgumentsType(methodParametersClazz);
                    }
                    reflectMethodPOJO.setListType(true);
                } else if (typeName.contains("java.util.Map")) {
                    reflectMethodPOJO.setArgumentsType(Map.class);
                } else {
                    methodParametersClazz = (Class) ((ParameterizedType) classType).getActualTypeArguments()[0];
                    reflectMethodPOJO.setArgumentsType(methodParametersClazz);
                }
            } else if (classType instanceof Class) {
                reflectMethodPOJO.setArgumentsType((Class) classType);
            } else {
                // A wildcard or type-variable argument is only logged, and the descriptor is
                // returned with argumentsType unset.
                logger.error("\u6682\u672a\u652f\u6301\u7684\u5165\u53c2\u7c7b\u578b,[{}]", classType);
            }

        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is translated, into TaException SP-1040; other
            // reflection or cast failures propagate.
            logger.error("\u672a\u627e\u5230\u6267\u884c\u670d\u52a1\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1\u914d\u7f6e,service_code[{}]", showService.getServiceCode(), e);
            throw new TaException("SP-1040", "\u672a\u627e\u5230\u670d\u52a1\u6240\u5c5e\u7684\u7c7b[" + clzName + "]");
        }
        return reflectMethodPOJO;
    }

}
