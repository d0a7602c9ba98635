/*
 * Builds filters for template queries. createCriteria registers a Criteria on the example, and
 * each and-method passes a column condition, its value and the property name to add, returning the
 * Criteria so conditions chain.
 */
package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of NotifyTemplate rows (MyBatis Generator style).
 */
public class NotifyTemplateExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Integer value) {
            return add("ID =", value, "id");
        }

        public Criteria andTemplateCodeEqualTo(String value) {
            return add("TEMPLATE_CODE =", value, "templateCode");
        }

        /**
         * The name is passed as given; this method adds no wildcards.
         */
        public Criteria andTemplateNameLike(String value) {
            return add("TEMPLATE_NAME like", value, "templateName");
        }

        public Criteria andTaCodeEqualTo(String value) {
            return add("TA_CODE =", value, "taCode");
        }
    }
}
