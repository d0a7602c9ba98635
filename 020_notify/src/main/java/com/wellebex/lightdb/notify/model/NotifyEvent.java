package com.wellebex.lightdb.notify.model;

import com.wellebex.lightdb.backman.model.EMNotifyEvent;
import com.wellebex.lightdb.notify.dto.NotifyMessageDto;

/**
 * Spring application event carrying a notification message to listeners: the console's name for
 * backman.model.EMNotifyEvent, so listeners of either type receive it.
 */
public class NotifyEvent extends EMNotifyEvent {

    /**
     * The source is the publisher. The DTO is handed to EMNotifyEvent unchanged.
     */
    public NotifyEvent(Object source, NotifyMessageDto notifyMessageDto) {
        super(source, notifyMessageDto);
    }
}
