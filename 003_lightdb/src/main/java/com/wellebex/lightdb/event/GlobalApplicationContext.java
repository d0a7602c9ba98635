/*
 * Holds process-wide static slots for an event publisher and a Spring application context, and
 * forwards task execution events to the publisher once one has been set.
 */
package com.wellebex.lightdb.event;

import org.springframework.context.ApplicationContext;

/**
 * 全局事件及上下文保存者
 *
 */
public class GlobalApplicationContext {

    private GlobalApplicationContext(){}

    public static EventPublisher eventPublisher = null;

    public static ApplicationContext context = null;

    /**
     * Drops the event silently while no publisher is set, so callers need no null check before
     * publishing.
     */
    public static void publishEvent(TaskExcuteEvent event) {
        if (eventPublisher != null) {
            eventPublisher.publishEvent(event);
        }
    }

    public static EventPublisher getEventPublisher() {
        return eventPublisher;
    }

    public static void setEventPublisher(EventPublisher eventPublisher) {
        GlobalApplicationContext.eventPublisher = eventPublisher;
    }

}
