/*
 * Builds MyBatis query criteria for Counter rows: createCriteria passes a new Criteria to the
 * inherited addCriteria and returns its result for chaining conditions.
 */
package com.wellebex.lightdb.tabase.meta.example;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of Counter rows (MyBatis Generator style).
 */
public class CounterExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
