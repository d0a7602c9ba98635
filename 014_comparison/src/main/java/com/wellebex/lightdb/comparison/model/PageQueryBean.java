/*
 * Holds a list request's page number and page size as Integer objects, so a value left out of the
 * request stays null rather than 0.
 */
package com.wellebex.lightdb.comparison.model;

/**
 * Paging fields of a list query.
 */
public class PageQueryBean {
    private Integer currentPageNum;

    private Integer pageSize;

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
