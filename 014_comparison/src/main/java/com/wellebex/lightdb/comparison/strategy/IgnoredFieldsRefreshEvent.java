/*
 * A Spring application event that carries only its source object and adds no payload of its own.
 */
package com.wellebex.lightdb.comparison.strategy;

import org.springframework.context.ApplicationEvent;

public class IgnoredFieldsRefreshEvent extends ApplicationEvent {

    public IgnoredFieldsRefreshEvent(Object source) {
        super(source);
    }
}
