/*
 * Declares lookups of the subsystem number, captcha usable flag and database type, and two
 * reflashPageDesigner forms: one takes a request parameter and wraps a Boolean, the other takes
 * codes and a session directly.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * Application settings: home and tab pages, page-designer refresh.
 */
public interface AppConfigService {

    String getSubSystemNo();

    String getCaptchaUsable();

    String getDBType();

    ResultModel<Boolean> reflashPageDesigner(TaBaseParameter<Null> param);

    void reflashPageDesigner(String taCode, Long userId, String userName, String menuCode, String tabCode, SessionBean sessionBean);
}
