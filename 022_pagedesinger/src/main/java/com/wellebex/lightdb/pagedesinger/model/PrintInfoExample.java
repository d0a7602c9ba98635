/*
 * Builds equality conditions for PrintInfo rows: createCriteria registers a new Criteria through
 * the inherited addCriteria and returns it. Each and*EqualTo method passes a "COLUMN =" fragment,
 * its value and a property name to the inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of PrintInfo rows (MyBatis Generator style).
 */
public class PrintInfoExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andPrintTypeEqualTo(String value) {
            return add("PRINT_TYPE =", value, "printType");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("TENANT_CODE =", value, "tenantCode");
        }

        public Criteria andPrintStatusEqualTo(String value) {
            return add("PRINT_STATUS =", value, "printStatus");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        /**
         * TA_CODE is a column of its own, apart from TAB_CODE, and the two conditions are not
         * interchangeable.
         */
        public Criteria andTaCodeEqualTo(String value) {
            return add("TA_CODE =", value, "taCode");
        }
    }
}
