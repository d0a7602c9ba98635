/*
 * Builds conditions for TabTemplate rows: createCriteria registers and returns a new Criteria.
 * Each method passes a column-and-operator fragment, a value or a list, and a property name to the
 * inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;
import java.util.List;

/**
 * Query example of TabTemplate rows (MyBatis Generator style).
 */
public class TabTemplateExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andMenuCodeEqualTo(String value) {
            return add("MENU_CODE =", value, "menuCode");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("TENANT_CODE =", value, "tenantCode");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        public Criteria andTabCodeIn(List<String> values) {
            return add("TAB_CODE in", values, "tabCode");
        }

        /**
         * This method adds no wildcard characters to the value before passing it with the "NAME
         * like" fragment.
         */
        public Criteria andNameLike(String value) {
            return add("NAME like", value, "name");
        }
    }
}
