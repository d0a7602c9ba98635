/*
 * Shared constants: two configuration key names, PASS/FAIL status strings, a comma separator, a
 * default start-time string, and default page number and page size.
 */
package com.wellebex.lightdb.constant;

/**
 * 慢日志常量池
 */
public class EmConstant {

    public static final String IGNORED_FIELD = "sqlmonitor.ignoredFields";
    public static final String IPMAPPING_FIELD = "em.IPMappingFields";
    public static final String PASS = "PASS";
    public static final String FAIL = "FAIL";
    public static final String COMMA = ",";

    public static final String DEFAULT_START_TIME = "2021-01-01 00:00:00";
    public static final Integer DEFAULT_PAGE_NUM = 1;
    public static final Integer DEFAULT_PAGE_SIZE = 50;

}
