/*
 * Turns a notification message into a Spring application event, so any code listening for
 * NotifyEvent receives it.
 */
package com.wellebex.lightdb.notify.service.impl;

import com.wellebex.lightdb.notify.dto.NotifyMessageDto;
import com.wellebex.lightdb.notify.model.NotifyEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

@Component
public class NotifyEventPublishService {
    @Autowired
    ApplicationEventPublisher applicationEventPublisher;

    public void publish(NotifyMessageDto notifyMessageDto) {
        // This bean is the event source, and the DTO travels inside the event as its payload.
        NotifyEvent notifyEvent = new NotifyEvent(this,notifyMessageDto);
        applicationEventPublisher.publishEvent(notifyEvent);
    }
}
