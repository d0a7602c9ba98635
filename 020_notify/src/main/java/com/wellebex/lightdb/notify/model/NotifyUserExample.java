/*
 * Builds filters for recipient queries. createCriteria registers a new Criteria on the example,
 * and each and-method passes a column condition, its value and the property name to add. Each
 * returns the Criteria, so several conditions chain in one expression, for example
 * andTaCodeEqualTo(code).andDepartmentLike(dept).
 */
package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;
import java.util.List;

/**
 * Query example of NotifyUser rows (MyBatis Generator style).
 */
public class NotifyUserExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            return add("ID =", value, "id");
        }

        /**
         * Passes the whole id list as one value to the ID in condition, matching rows whose id is
         * any of those listed.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("ID in", values, "id");
        }

        public Criteria andTaCodeEqualTo(String value) {
            return add("TA_CODE =", value, "taCode");
        }

        public Criteria andUserNameEqualTo(String value) {
            return add("USER_NAME =", value, "userName");
        }

        /**
         * Like the DEPARTMENT like method below, this passes the value as given and adds no
         * wildcards.
         */
        public Criteria andUserNameLike(String value) {
            return add("USER_NAME like", value, "userName");
        }

        public Criteria andDepartmentEqualTo(String value) {
            return add("DEPARTMENT =", value, "department");
        }

        public Criteria andDepartmentLike(String value) {
            return add("DEPARTMENT like", value, "department");
        }

        public Criteria andMobileEqualTo(String value) {
            return add("MOBILE =", value, "mobile");
        }

        public Criteria andEmailEqualTo(String value) {
            return add("EMAIL =", value, "email");
        }

        public Criteria andWechatNoEqualTo(String value) {
            return add("WECHAT_NO =", value, "wechatNo");
        }

        public Criteria andDingdingNoEqualTo(String value) {
            return add("DINGDING_NO =", value, "dingdingNo");
        }
    }
}
