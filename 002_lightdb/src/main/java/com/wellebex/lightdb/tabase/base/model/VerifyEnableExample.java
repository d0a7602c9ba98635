/*
 * Builds query examples for VerifyEnable rows: createCriteria hands a new Criteria to addCriteria,
 * and each andXxxEqualTo method adds an equality on one column (TA_CODE, MENU_CODE, RESOURCE_CODE,
 * VERIFY_ENABLE, TAB_CODE, BUTTON_BIZ_CODE), returning a Criteria so conditions chain.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of VerifyEnable rows (MyBatis Generator style).
 */
public class VerifyEnableExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andTaCodeEqualTo(String value) {
            return add("TA_CODE =", value, "taCode");
        }

        public Criteria andMenuCodeEqualTo(String value) {
            return add("MENU_CODE =", value, "menuCode");
        }

        public Criteria andResourceCodeEqualTo(String value) {
            return add("RESOURCE_CODE =", value, "resourceCode");
        }

        /**
         * Compares against the string the VerifyEnable row stores, such as "1" for on.
         */
        public Criteria andVerifyEnableEqualTo(String value) {
            return add("VERIFY_ENABLE =", value, "verifyEnable");
        }

        public Criteria andTabCodeEqualTo(String value) {
            return add("TAB_CODE =", value, "tabCode");
        }

        public Criteria andButtonBizCodeEqualTo(String value) {
            return add("BUTTON_BIZ_CODE =", value, "buttonBizCode");
        }
    }
}
