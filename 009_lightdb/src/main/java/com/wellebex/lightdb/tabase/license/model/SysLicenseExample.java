/*
 * Builds SysLicense queries by application name.
 */
package com.wellebex.lightdb.tabase.license.model;

import com.wellebex.lightdb.base.model.BaseExample;

/**
 * Query example of SysLicense rows.
 */
public class SysLicenseExample extends BaseExample {

    /**
     * Each call starts a new group that is or-ed with the earlier ones; the conditions inside it
     * are and-ed.
     */
    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends BaseExample.Criteria {

        public Criteria andAppNameEqualTo(String value) {
            // A null value throws at once rather than adding a condition.
            addCriterion("app_name =", value, "appName");
            return this;
        }
    }
}
