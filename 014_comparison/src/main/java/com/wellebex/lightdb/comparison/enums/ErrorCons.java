/*
 * Holds string result codes: "0" for SUCCESS and the deprecated "-1".
 */
package com.wellebex.lightdb.comparison.enums;

public interface ErrorCons {
    String SUCCESS = "0";
    @Deprecated
    String ERR_BUSI_FAIL = "-1";
}
