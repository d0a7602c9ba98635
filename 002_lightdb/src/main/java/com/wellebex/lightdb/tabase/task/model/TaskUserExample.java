/*
 * Builds query conditions for TaskUser rows: createCriteria registers a fresh Criteria with
 * BaseExample through addCriteria and returns it.
 */
package com.wellebex.lightdb.tabase.task.model;

import com.wellebex.lightdb.base.model.BaseExample;
import com.wellebex.lightdb.base.model.GeneratedCriteria;

/**
 * Query example of TaskUser rows (MyBatis Generator style).
 */
public class TaskUserExample extends BaseExample {

    public Criteria createCriteria() {
        return addCriteria(new Criteria());
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
