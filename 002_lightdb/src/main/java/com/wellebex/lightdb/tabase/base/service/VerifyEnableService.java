package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.base.dto.VerifyEnableDTO;
import com.wellebex.lightdb.tabase.base.model.VerifyEnable;

/**
 * The second-check switches of a menu's buttons.
 */
public interface VerifyEnableService {

    /**
     * The switches of the menu (data.menuCode, optionally data.taCode), grouped by tab.
     */
    ResultModel<VerifyEnableDTO> selectVerifyByMenuCode(TaBaseParameter<VerifyEnable> param);

    /**
     * Stores the switches of every button listed in the DTO.
     */
    ResultModel<Boolean> updateVerifyEnable(TaBaseParameter<VerifyEnableDTO> param);
}
