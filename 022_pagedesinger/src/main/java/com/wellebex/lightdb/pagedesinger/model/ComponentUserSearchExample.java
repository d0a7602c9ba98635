/*
 * Builds query conditions for ComponentUserSearch rows: createCriteria creates a Criteria,
 * registers it through the inherited addCriteria and returns it. Each and*EqualTo method passes an
 * "=" fragment for one column, the value and a property name to the inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of ComponentUserSearch rows (MyBatis Generator style).
 */
public class ComponentUserSearchExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andUserIdEqualTo(Long value) {
            return add("USER_ID =", value, "userId");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("TENANT_CODE =", value, "tenantCode");
        }

        /**
         * Takes an Integer value, where the other conditions here take a String or a Long.
         */
        public Criteria andProfileCustomTypeEqualTo(Integer value) {
            return add("PROFILE_CUSTOM_TYPE =", value, "profileCustomType");
        }

        public Criteria andComponentCodeEqualTo(String value) {
            return add("COMPONENT_CODE =", value, "componentCode");
        }

        public Criteria andTagGroupEqualTo(String value) {
            return add("TAG_GROUP =", value, "tagGroup");
        }
    }
}
