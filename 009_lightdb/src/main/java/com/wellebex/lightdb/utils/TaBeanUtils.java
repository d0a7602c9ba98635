/*
 * Turns any object into a new, mutable HashMap of property names to values, reading ordinary
 * objects through JavaBeans introspection.
 */
package com.wellebex.lightdb.utils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean to map conversion.
 */
public class TaBeanUtils {

    private TaBeanUtils() {
    }

    /**
     * Every readable property of the bean, null and empty values included; a map is copied as it is.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> obj2MapContainEmpty(Object obj) {
        Map<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // A map is copied into the new HashMap, so the caller can change the result without
        // touching the input. Its keys are taken to be strings through the unchecked cast.
        if (obj instanceof Map) {
            map.putAll((Map<String, Object>) obj);
            return map;
        }
        try {
            // Object is the stop class, so getClass is left out and no "class" entry appears.
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass(), Object.class);
            for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
                if (pd.getReadMethod() != null) {
                    // Only properties with a getter are read. A getter that throws aborts the
                    // whole conversion and ends in the IllegalArgumentException below.
                    map.put(pd.getName(), pd.getReadMethod().invoke(obj));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("对象转换为Map失败: " + obj.getClass().getName(), e);
        }
        return map;
    }
}
