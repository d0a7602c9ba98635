package com.wellebex.lightdb.notify.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.notify.dto.NotifyMessageDto;

/**
 * Sends alarm messages to the notify users.
 */
public interface NotifyMessageService {

    /**
     * The result's data type is left open.
     */
    ResultModel<?> sendMsg(NotifyMessageDto notifyMessageDto);
}
