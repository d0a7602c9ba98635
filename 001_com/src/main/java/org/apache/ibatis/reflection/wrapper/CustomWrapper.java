/*
 * Resolves map keys for MyBatis reflection by rewriting each requested property name into the case
 * format currently set in RefreshConfiguration, while all other map access is inherited from
 * MapWrapper.
 */
package org.apache.ibatis.reflection.wrapper;

import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.RefreshConfiguration;

public class CustomWrapper extends MapWrapper {
	public CustomWrapper(MetaObject metaObject, Map<String, Object> map) {
		super(metaObject, map);
	}

	// Converts the property name according to the configured case format
	@Override
	public String findProperty(String name, boolean useCamelCaseMapping) {
		// The format is read on every call rather than cached, so a change to the shared setting
		// applies to the next lookup.
		RefreshConfiguration.CaseFormat c = RefreshConfiguration.useCamelCaseMapping.get();
		if (c == RefreshConfiguration.CaseFormat.LOWER) {
			return name.toLowerCase();
		}
		if (c == RefreshConfiguration.CaseFormat.UPPER) {
			return name.toUpperCase();
		}
		if (c == RefreshConfiguration.CaseFormat.TRIM_PREFIX_CAMEL) {
			if (name.indexOf("") == 1) {
				return TaStringUtil.underlineToCamel(name.substring(2), true);
			}
			return name;
		}
		if (c == RefreshConfiguration.CaseFormat.CAMEL) {
			return TaStringUtil.underlineToCamel(name, true);
		}
		// A null or unmatched format falls through here, leaving the name unchanged.
		return name;
	}
}
