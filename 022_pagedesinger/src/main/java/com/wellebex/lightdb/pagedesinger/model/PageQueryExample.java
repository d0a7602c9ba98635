/*
 * Builds equality conditions for PageQuery rows: createCriteria registers a new Criteria through
 * the inherited addCriteria and returns it. Each and*EqualTo method passes a "COLUMN =" fragment,
 * the value and a property name to the inherited add.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of PageQuery rows (MyBatis Generator style).
 */
public class PageQueryExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            return add("ID =", value, "id");
        }

        /**
         * Several conditions can be added to the same Criteria, so a search can narrow by user,
         * tab, tenant and query name at once.
         */
        public Criteria andUserIdEqualTo(Long value) {
            return add("USER_ID =", value, "userId");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("TENANT_CODE =", value, "tenantCode");
        }

        public Criteria andQueryNameEqualTo(String value) {
            return add("QUERY_NAME =", value, "queryName");
        }
    }
}
