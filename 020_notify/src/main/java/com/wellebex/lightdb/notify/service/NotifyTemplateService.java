/*
 * Declares list, add, update and delete of templates, each answering in a ResultModel. The list
 * returns NotifyTemplate rows rather than DTOs; delete takes a TaBaseParameter wrapping a DTO
 * list, so one call can remove several templates.
 */
package com.wellebex.lightdb.notify.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.notify.dto.NotifyTemplateDto;
import com.wellebex.lightdb.notify.model.NotifyTemplate;

import java.util.List;

/**
 * Notification message templates.
 */
public interface NotifyTemplateService {

    ResultModel<List<NotifyTemplate>> getAllNotifyTemplate(NotifyTemplateDto notifyTemplateDto);

    ResultModel<Boolean> addNotifyTemplate(NotifyTemplateDto notifyTemplateDto);

    ResultModel<Boolean> updateNotifyTemplate(NotifyTemplateDto notifyTemplateDto);

    ResultModel<?> delNotifyTemplate(TaBaseParameter<List<NotifyTemplateDto>> taBaseParameter);
}
