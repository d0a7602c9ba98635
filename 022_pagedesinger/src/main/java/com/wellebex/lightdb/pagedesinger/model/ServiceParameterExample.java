/*
 * Builds conditions for ServiceParameter rows: createCriteria registers and returns a new
 * Criteria. Each method passes a column-and-operator fragment, its value or list of values, and a
 * property name to the inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;
import java.util.List;

/**
 * Query example of ServiceParameter rows (MyBatis Generator style).
 */
public class ServiceParameterExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andServiceCodeEqualTo(String value) {
            return add("SERVICE_CODE =", value, "serviceCode");
        }

        /**
         * Matches any of several service codes in one condition, where andServiceCodeEqualTo takes
         * exactly one.
         */
        public Criteria andServiceCodeIn(List<String> values) {
            return add("SERVICE_CODE in", values, "serviceCode");
        }

        public Criteria andParameterTypeEqualTo(String value) {
            return add("PARAMETER_TYPE =", value, "parameterType");
        }
    }
}
