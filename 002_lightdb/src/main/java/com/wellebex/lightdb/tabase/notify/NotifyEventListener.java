/*
 * Forwards each NotifyEvent published in the Spring context to NotifyMessageService.sendMsg with
 * the event's message DTO. The bean exists only when the property job.type is "em" or absent, so
 * with any other job type there is no listener and these events are not sent from here.
 */
package com.wellebex.lightdb.tabase.notify;

import com.wellebex.lightdb.notify.model.NotifyEvent;
import com.wellebex.lightdb.notify.service.NotifyMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Sends the messages that NotifyEventPublishService publishes, through NotifyMessageService.
 */
@Component
@ConditionalOnProperty(prefix = "job", name = "type", havingValue = "em", matchIfMissing = true)
public class NotifyEventListener {

    @Autowired
    private NotifyMessageService notifyMessageService;

    @EventListener
    public void onNotifyEvent(NotifyEvent notifyEvent) {
        notifyMessageService.sendMsg(notifyEvent.getNotifyMessageDto());
    }
}
