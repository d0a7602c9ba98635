/*
 * Copies the readable properties of a source object onto a new instance of a target class through
 * Spring BeanWrapper, with an optional map for renaming properties.
 */
package com.wellebex.lightdb.notify.util;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 对象包装
 */
public class ObjectWrapper {
	/**
	 * 包装一个对象
	 */
	public static <T> T wrap(Object fromObject, Class<T> toType) {
		Map<String, String> mapping = new HashMap<>();
		// An empty mapping means each property is copied under its own name.
		return wrap(fromObject, toType, mapping);
	}

	/**
	 * 包装一个对象,映射不同的名字
	 *
	 * @param mapping    key 是 fromType 的 property，value 是 toType 的 property
	 */
	public static <T> T wrap(Object fromObject, Class<T> toType, Map<String, String> mapping) {
		BeanWrapper fromWrapper = new BeanWrapperImpl(fromObject);
		// BeanWrapperImpl creates a new toType instance, which needs an accessible no-argument
		// constructor.
		BeanWrapper toWrapper = new BeanWrapperImpl(toType);
		for (PropertyDescriptor fromPd : fromWrapper.getPropertyDescriptors()) {
			// With the mapping {"id":"userId"}, the value from getId() goes to setUserId(). Names
			// not in the mapping are copied unchanged.
			String name = mapping.containsKey(fromPd.getName()) ? mapping.get(fromPd.getName()) : fromPd.getName();
			if (toWrapper.isWritableProperty(name) && fromWrapper.isReadableProperty(fromPd.getName())) {
				Object value = fromWrapper.getPropertyValue(fromPd.getName());
				// Null values are skipped, so the target property keeps its default value.
				if (value != null) {
					if (BeanUtils.isSimpleProperty(value.getClass())) {
						toWrapper.setPropertyValue(name, value);
					} else {
						// Nested objects are wrapped recursively into the target property's type
						// without passing on the mapping.
						toWrapper.setPropertyValue(name, ObjectWrapper.wrap(value, toWrapper.getPropertyType(name)));
					}
				}
			}
		}
		return (T) toWrapper.getWrappedInstance();
	}
}
