package com.wellebex.lightdb.utils;

/**
 * Paging helpers.
 */
public final class PageUtil {

    private PageUtil() {
    }

    /**
     * The page size to query with: the requested one, or the default when none (0 or less) is given.
     */
    public static int getPageSize(Integer pageSize, Integer defaultPageSize) {
        // A null or non-positive size falls back to the default, so getPageSize(0, 50) and
        // getPageSize(null, 50) both give 50, and getPageSize(15, 50) gives 15.
        if (pageSize == null || pageSize <= 0) {
            return defaultPageSize;
        }
        return pageSize;
    }
}
