/*
 * Builds query conditions on per-field log rows by their parent detail id.
 */
package com.wellebex.lightdb.base.model;

import java.math.BigDecimal;

/**
 * Query example of SystemLogFieldDetailDTO rows (MyBatis Generator style).
 */
public class SystemLogFieldDetailDTOExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * The id is a BigDecimal; null is rejected with a RuntimeException naming
         * systemlogdetailId.
         */
        public Criteria andSystemlogdetailIdEqualTo(BigDecimal value) {
            return add("SYSTEMLOGDETAIL_ID =", value, "systemlogdetailId");
        }
    }
}
