package com.wellebex.lightdb.tsdb;

/**
 * 版本信息内容：
 * 第 1 行：驱动版本号；
 * 第 2 行：基线标签；
 * 第 3 行：SVN 内部版本号；
 * 第 4 行：编译时间。
 */
public class VersionFile {
    /**
     * Lines 1 and 3 are read by Version; each line must stay in its position.
     */
    public static final String CONTENT = "25.4.0.5\nV202504-00-005\n105178\n2026-04-30 09:17:44\n";
}
