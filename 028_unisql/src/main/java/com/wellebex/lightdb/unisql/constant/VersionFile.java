/*
 * Holds the embedded four-line version text that Version reads by line position.
 */
package com.wellebex.lightdb.unisql.constant;

/**
 * 版本信息，按行依次为：版本号、版本标识、svn版本号、编译时间
 */
public class VersionFile {
    public static final String CONTENT = "25.4.0\nV202504-00-000\n102877\n2025-12-30 19:52:00\n";
}
