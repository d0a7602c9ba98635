/*
 * Declares the callback through which a task execution event is published.
 */
package com.wellebex.lightdb.event;

/**
 * 事件发布接口
 *
 */
public interface EventPublisher {
    public void publishEvent(TaskExcuteEvent event);
}
