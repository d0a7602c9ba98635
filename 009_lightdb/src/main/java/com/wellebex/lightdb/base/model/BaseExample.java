/*
 * Holds the options a generated mapper reads: an order by text, a distinct flag and a list of
 * Criteria groups. Conditions inside one group are and-ed, and the groups are or-ed with each
 * other. Subclasses create their own Criteria types and register them through addCriteria. clear
 * resets all three options, so one instance can be reused for another query.
 */
package com.wellebex.lightdb.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the MyBatis Generator style XxxExample classes: order by, distinct and the
 * or-ed criteria lists that the mapper XML's Example_Where_Clause walks.
 */
public class BaseExample {

    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria = new ArrayList<>();

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Appends the group to the or-ed list and returns the same object, so conditions can be
     * chained onto it. A group left without conditions reports false from isValid.
     */
    protected <C extends Criteria> C addCriteria(C criteria) {
        oredCriteria.add(criteria);
        return criteria;
    }

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    /**
     * One and-ed group of conditions.
     */
    public static class Criteria {

        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition, Object value, String property) {
            // A null value is refused at once, and the property name goes into the message, so a
            // missing argument fails when the condition is built.
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }
    }

    /**
     * One condition: "column op" with a single value.
     */
    public static class Criterion {

        private final String condition;

        private final Object value;

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Each criterion here holds exactly one value, so the kind flags are fixed: only
         * isSingleValue is true, and getSecondValue and getTypeHandler return null.
         */
        public boolean isNoValue() {
            return false;
        }

        public boolean isSingleValue() {
            return true;
        }

        public boolean isBetweenValue() {
            return false;
        }

        public boolean isListValue() {
            return false;
        }

        public Object getSecondValue() {
            return null;
        }

        public String getTypeHandler() {
            return null;
        }
    }
}
