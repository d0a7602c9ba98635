/*
 * Query conditions for ShowService rows: createCriteria registers and returns a new Criteria. Its
 * only condition, andServiceCodeEqualTo, passes "SERVICE_CODE =", the value and the property name
 * serviceCode to the inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of ShowService rows (MyBatis Generator style).
 */
public class ShowServiceExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andServiceCodeEqualTo(String value) {
            return add("SERVICE_CODE =", value, "serviceCode");
        }
    }
}
