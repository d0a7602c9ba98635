/*
 * Builds filters for button queries. createCriteria registers a new Criteria on the example, and
 * each and-method passes a column condition, its value and the property name to add, returning the
 * Criteria so conditions chain, e.g. andTenantCodeEqualTo(t).andTabCodeEqualTo(c).
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;
import java.util.List;

/**
 * Query example of Button rows (MyBatis Generator style).
 */
public class ButtonExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Passes the whole id list as one value to the ID in condition, matching rows whose id is
         * any of those listed.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("ID in", values, "id");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("TENANT_CODE =", value, "tenantCode");
        }

        public Criteria andTagGroupEqualTo(String value) {
            return add("TAG_GROUP =", value, "tagGroup");
        }

        public Criteria andButtonBizCodeEqualTo(String value) {
            return add("BUTTON_BIZ_CODE =", value, "buttonBizCode");
        }

        public Criteria andOpenViewCodeEqualTo(String value) {
            return add("OPEN_VIEW_CODE =", value, "openViewCode");
        }
    }
}
