package com.wellebex.lightdb.tabase.constant;

/**
 * 基础类固定常量
 */
public class BaseConstant {
    /**
     * 默认每页条目数
     */
    public static final Integer DEFAULT_PAGE_SIZE = 50;
}
