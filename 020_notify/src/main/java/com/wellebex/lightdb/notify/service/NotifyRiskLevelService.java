/*
 * Declares list, add, update and delete of risk levels, each answering in a ResultModel. The first
 * three take a single NotifyRiskLevelDto; delete takes a TaBaseParameter wrapping a DTO list, so
 * one call can remove several levels.
 */
package com.wellebex.lightdb.notify.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;

import java.util.List;

/**
 * Notification risk levels: how and how often each level is sent.
 */
public interface NotifyRiskLevelService {

    ResultModel<List<NotifyRiskLevelDto>> getAllNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto);

    ResultModel<Boolean> addNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto);

    ResultModel<Boolean> updateNotifyRiskLevel(NotifyRiskLevelDto notifyRiskLevelDto);

    ResultModel<?> delNotifyRiskLevel(TaBaseParameter<List<NotifyRiskLevelDto>> taBaseParameter);
}
