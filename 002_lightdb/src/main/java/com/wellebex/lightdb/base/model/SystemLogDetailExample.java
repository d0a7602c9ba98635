/*
 * Builds query conditions on system log detail rows by their parent log id.
 */
package com.wellebex.lightdb.base.model;

import java.math.BigDecimal;

/**
 * Query example of SystemLogDetail rows (MyBatis Generator style).
 */
public class SystemLogDetailExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * The id is a BigDecimal; null is rejected with a RuntimeException naming systemlogId.
         */
        public Criteria andSystemlogIdEqualTo(BigDecimal value) {
            return add("SYSTEMLOG_ID =", value, "systemlogId");
        }
    }
}
