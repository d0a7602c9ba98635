/*
 * Declares the notify user operations: list, load one, dictionary entries single and batch, add,
 * update, delete, and a recheck pair, all answered in ResultModel.
 */
package com.wellebex.lightdb.notify.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaLinkedMap;
import com.wellebex.lightdb.notify.dto.NotifyUserDto;
import com.wellebex.lightdb.notify.model.NotifyUser;

import java.util.List;
import java.util.Map;

/**
 * The users that notifications go to.
 */
public interface NotifyUserService {

    ResultModel<List<NotifyUser>> getAllNotifyUser(NotifyUserDto notifyUserDto);

    ResultModel<NotifyUser> loadNotifyUser(NotifyUserDto notifyUserDto);

    ResultModel<List<DictEntry>> getDictNotifyUser(NotifyUserDto notifyUserDto);

    /**
     * Takes a query of row maps and answers one TaLinkedMap.
     */
    ResultModel<TaLinkedMap> getDictNotifyUserBatch(TaBaseQuery<List<Map<String, Object>>> param);

    ResultModel<Boolean> addNotifyUser(NotifyUserDto notifyUserDto);

    ResultModel<Boolean> updateNotifyUser(NotifyUserDto notifyUserDto);

    /**
     * Deletes take a list of user DTOs wrapped in a TaBaseParameter, not a single id.
     */
    ResultModel<?> delNotifyUser(TaBaseParameter<List<NotifyUserDto>> taBaseParameter);

    /**
     * Unlike plain update, the recheck pair takes the DTO wrapped in a TaBaseParameter.
     */
    ResultModel<Boolean> updateNotifyUserForRecheck(TaBaseParameter<NotifyUserDto> taBaseParameter);

    ResultModel<NotifyUser> loadNotifyUserForRecheck(TaBaseParameter<NotifyUserDto> taBaseParameter);
}
