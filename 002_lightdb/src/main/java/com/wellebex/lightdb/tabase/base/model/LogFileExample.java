/*
 * Builds query examples for LogFile rows; createCriteria passes a new Criteria, which declares no
 * column methods of its own, to addCriteria.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of LogFile rows (MyBatis Generator style).
 */
public class LogFileExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
