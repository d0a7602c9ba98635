package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.notify.dto.NotifyMessageDto;

import org.springframework.context.ApplicationEvent;

/**
 * Spring application event carrying a notification message to listeners (the shape of 008's
 * backman.model.EMNotifyEvent, which the console library cannot see).
 */
public class NotifyEvent extends ApplicationEvent {

    private NotifyMessageDto notifyMessageDto;

    public NotifyEvent(Object source, NotifyMessageDto notifyMessageDto) {
        super(source);
        this.notifyMessageDto = notifyMessageDto;
    }

    public NotifyMessageDto getNotifyMessageDto() {
        return notifyMessageDto;
    }
}
