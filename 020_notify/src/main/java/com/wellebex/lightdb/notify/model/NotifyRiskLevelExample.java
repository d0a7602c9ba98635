/*
 * Builds filters for risk level queries. createCriteria registers a new Criteria on the example
 * through addCriteria, and each and-method passes a column condition, its value and the property
 * name to add, returning the Criteria so calls chain.
 */
package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of NotifyRiskLevel rows (MyBatis Generator style).
 */
public class NotifyRiskLevelExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Integer value) {
            return add("ID =", value, "id");
        }

        public Criteria andRiskLevelCodeEqualTo(String value) {
            return add("RISK_LEVEL_CODE =", value, "riskLevelCode");
        }

        /**
         * The value goes to add as given; this method adds no wildcards.
         */
        public Criteria andRiskLevelNameLike(String value) {
            return add("RISK_LEVEL_NAME like", value, "riskLevelName");
        }

        public Criteria andTaCodeEqualTo(String value) {
            return add("TA_CODE =", value, "taCode");
        }
    }
}
