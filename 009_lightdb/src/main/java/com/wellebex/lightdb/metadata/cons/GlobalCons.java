package com.wellebex.lightdb.metadata.cons;

/**
 * Constants shared by the base framework; classes that use many of them implement this interface.
 */
public interface GlobalCons {

    /**
     * Session lifetime in Redis, in seconds, where session.timeout is not set.
     */
    Long SESSION_TIMEOUT = 1800L;

    /**
     * Table sum row hidden / shown (user setting of a tab).
     */
    Integer TAB_SUM_HIDDEN_TRUE = 1;
    /**
     * The hidden flag is stored as 1 or 0, not as a boolean.
     */
    Integer TAB_SUM_HIDDEN_false = 0;

    /**
     * First database version (LightDB 23.1) with the newer log layout.
     */
    int GLOBAL_DATABASE_VERSION_231 = 231;

    /**
     * Paging defaults. Page numbers count from 1.
     */
    interface PAGING {
        Integer DEFAULT_PAGE_NUM = 1;
    }
}
