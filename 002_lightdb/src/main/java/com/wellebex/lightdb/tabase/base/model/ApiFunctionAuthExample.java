/*
 * Builds query examples for ApiFunctionAuth rows: createCriteria passes a new Criteria to
 * addCriteria and returns the result, and andUserIdEqualTo adds a USER_ID equality condition,
 * returning a Criteria so calls chain.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of ApiFunctionAuth rows (MyBatis Generator style).
 */
public class ApiFunctionAuthExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andUserIdEqualTo(Long value) {
            return add("USER_ID =", value, "userId");
        }
    }
}
