/*
 * Extends Counter with a live AtomicLong value and a volatile fetching flag, both shared across
 * threads.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import com.wellebex.lightdb.tabase.meta.model.Counter;

import java.util.concurrent.atomic.AtomicLong;

public class CounterDTO extends Counter {

    private AtomicLong currentValue;

    /**
     * volatile makes a write by one thread visible to readers of isFetching without locking; it
     * starts false.
     */
    private volatile boolean fetching = false;

    public AtomicLong getCurrentValue() {
        return currentValue;
    }

    public boolean isFetching() {
        return fetching;
    }

    public void setCurrentValue(AtomicLong currentValue) {
        this.currentValue = currentValue;
    }

    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }
}
