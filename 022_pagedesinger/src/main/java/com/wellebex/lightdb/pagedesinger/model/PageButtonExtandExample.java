/*
 * Query conditions for PageButtonExtand rows: createCriteria registers and returns a Criteria,
 * which adds no conditions of its own beyond what GeneratedCriteria gives.
 */
package com.wellebex.lightdb.pagedesinger.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of PageButtonExtand rows (MyBatis Generator style).
 */
public class PageButtonExtandExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
