package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionAuthDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionTreeDTO;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuth;

/**
 * The API functions a user may call (api_function, api_function_auth).
 */
public interface ParamApiFunctionService {

    /**
     * The functions the user (data.userId) is authorized for, grouped by TA code.
     */
    ResultModel<ApiFunctionTreeDTO> apiFunctionTree(TaBaseQuery<ApiFunctionAuth> taBaseQuery);

    /**
     * Replaces the user's (data.userId) authorizations with the functions data.authIds.
     */
    ResultModel<Boolean> updateFunctionAuth(TaBaseParameter<ApiFunctionAuthDTO> param);
}
