/*
 * Declares list, add, update and delete of sent-notification log entries, each answered in a
 * ResultModel.
 */
package com.wellebex.lightdb.notify.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.notify.dto.NotifySendLogDto;
import com.wellebex.lightdb.notify.model.NotifySendLog;

import java.util.List;

/**
 * The log of sent notifications.
 */
public interface NotifySendLogService {

    /**
     * One DTO type serves both as the list filter here and as the record in add and update.
     */
    ResultModel<List<NotifySendLog>> getAllNotifySendLog(NotifySendLogDto notifySendLogDto);

    ResultModel<Boolean> addNotifySendLog(NotifySendLogDto notifySendLogDto);

    ResultModel<Boolean> updateNotifySendLog(NotifySendLogDto sendLogDto);

    ResultModel<?> delNotifySendLog(Integer sengLogId);
}
