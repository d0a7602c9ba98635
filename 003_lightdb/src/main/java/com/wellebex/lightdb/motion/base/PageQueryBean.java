/*
 * Paging input inherited by list query objects. It defaults to page 1 with 10 rows, and because
 * both fields are boxed Integers the setters accept null.
 */
package com.wellebex.lightdb.motion.base;

/**
 * 列表查询的分页参数
 */
public class PageQueryBean {
    private Integer currentPageNum = 1;

    private Integer pageSize = 10;

    public Integer getCurrentPageNum() {
        return currentPageNum;
    }

    public void setCurrentPageNum(Integer currentPageNum) {
        this.currentPageNum = currentPageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
