/*
 * Builds query conditions on system error log rows by error code or id.
 */
package com.wellebex.lightdb.base.model;

/**
 * Query example of SystemErrorLog rows (MyBatis Generator style).
 */
public class SystemErrorLogExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * A null value throws a RuntimeException naming errorCode, via GeneratedCriteria.add.
         */
        public Criteria andErrorCodeEqualTo(String value) {
            return add("ERROR_CODE =", value, "errorCode");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("ID =", value, "id");
        }
    }
}
