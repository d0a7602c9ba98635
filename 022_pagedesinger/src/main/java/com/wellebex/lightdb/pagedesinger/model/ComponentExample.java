/*
 * Builds query conditions for Component rows: createCriteria makes a Criteria, registers it
 * through the inherited addCriteria and returns it. Each and* method hands an SQL
 * column-and-operator fragment, its value or list of values, and a property name to the inherited
 * add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;
import java.util.List;

/**
 * Query example of Component rows (MyBatis Generator style).
 */
public class ComponentExample extends BaseExample {

    /**
     * Each call creates and registers a fresh Criteria rather than reusing an earlier one.
     */
    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * The whole list goes to add as one value, beside the fragment "ID in".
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

        public Criteria andTagGroupIn(List<String> values) {
            return add("TAG_GROUP in", values, "tagGroup");
        }

        public Criteria andComponentStatusEqualTo(String value) {
            return add("COMPONENT_STATUS =", value, "componentStatus");
        }

        public Criteria andFieldCodeEqualTo(String value) {
            return add("FIELD_CODE =", value, "fieldCode");
        }
    }
}
