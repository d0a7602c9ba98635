/*
 * Spring application event that carries a NotifyMessageDto, so publishers can hand a notification
 * to listeners.
 */
package com.wellebex.lightdb.backman.model;

import com.wellebex.lightdb.notify.dto.NotifyMessageDto;

import org.springframework.context.ApplicationEvent;

public class EMNotifyEvent extends ApplicationEvent {

    private NotifyMessageDto notifyMessageDto;

    public EMNotifyEvent(Object source, NotifyMessageDto notifyMessageDto) {
        // EventObject rejects a null source with IllegalArgumentException, but a null DTO is
        // stored as is.
        super(source);
        this.notifyMessageDto = notifyMessageDto;
    }

    public NotifyMessageDto getNotifyMessageDto() {
        return notifyMessageDto;
    }
}
