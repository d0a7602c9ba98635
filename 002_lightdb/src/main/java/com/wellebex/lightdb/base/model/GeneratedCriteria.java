package com.wellebex.lightdb.base.model;

import java.util.List;

/**
 * The criteria of the MyBatis Generator style XxxExample classes: each andXxx method adds one
 * condition (no value, one value, a list or a range) and returns the criteria for chaining.
 */
public abstract class GeneratedCriteria<T extends GeneratedCriteria<T>> extends BaseExample.Criteria {

    /**
     * For conditions that take no operand; the criterion then reports no value.
     */
    @SuppressWarnings("unchecked")
    protected T add(String condition) {
        criteria.add(new ValueCriterion(condition, null, null));
        return (T) this;
    }

    /**
     * A null value is refused, because a criterion with a null value would read as a no-value
     * condition and lose its operand.
     */
    @SuppressWarnings("unchecked")
    protected T add(String condition, Object value, String property) {
        if (value == null) {
            throw new RuntimeException("Value for " + property + " cannot be null");
        }
        criteria.add(new ValueCriterion(condition, value, null));
        return (T) this;
    }

    /**
     * Both bounds of a range are required. The second value is what marks it as a between
     * condition.
     */
    @SuppressWarnings("unchecked")
    protected T add(String condition, Object value1, Object value2, String property) {
        if (value1 == null || value2 == null) {
            throw new RuntimeException("Between values for " + property + " cannot be null");
        }
        criteria.add(new ValueCriterion(condition, value1, value2));
        return (T) this;
    }

    /**
     * A condition with no value, one value, a list of values or a range.
     */
    public static class ValueCriterion extends BaseExample.Criterion {

        /**
         * Set only through the range form of add; null in every other case.
         */
        private final Object secondValue;

        protected ValueCriterion(String condition, Object value, Object secondValue) {
            super(condition, value);
            this.secondValue = secondValue;
        }

        @Override
        public boolean isNoValue() {
            // Only add(condition) can produce this, since the other forms refuse null.
            return getValue() == null;
        }

        @Override
        public boolean isSingleValue() {
            // A List value counts as a list condition, not a single one.
            return getValue() != null && secondValue == null && !(getValue() instanceof List);
        }

        @Override
        public boolean isBetweenValue() {
            // Decided by the second value alone.
            return secondValue != null;
        }

        @Override
        public boolean isListValue() {
            return getValue() instanceof List;
        }

        @Override
        public Object getSecondValue() {
            return secondValue;
        }
    }
}
