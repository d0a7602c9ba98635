/*
 * Builds filters for send log queries. createCriteria registers a Criteria on the example, and
 * andIdEqualTo, its only condition, matches rows by their Long id.
 */
package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of NotifySendLog rows (MyBatis Generator style).
 */
public class NotifySendLogExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            return add("ID =", value, "id");
        }
    }
}
