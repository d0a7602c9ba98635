package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * One page of query results: page number (from 1), page size, the rows and the total count
 * (counted when autoCount is set, as PageHelper.startPage is told).
 */
@Data
public class Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Pages count from 1; a new page starts on the first.
     */
    private int pageNo = 1;

    private int pageSize;

    private List<T> results = new ArrayList<>();

    private long totalCount;

    /**
     * Counting is on unless turned off.
     */
    private boolean autoCount = true;

    public Page() {
    }

    /**
     * The no-argument constructor leaves the page size at 0.
     */
    public Page(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Sets the page number and returns this page, for the widgets' "return page.setPageNo(n)".
     */
    public Page<T> setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
}
