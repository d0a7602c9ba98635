/*
 * Manages which API functions a user may call. apiFunctionTree reads the functions matching an
 * ApiFunctionAuth filter and groups them by TA code into a tree. updateFunctionAuth replaces a
 * user's whole set of grants with the function ids it is given, copying tenant, action and TA code
 * from each stored function. Both methods switch DBContextHolder to the "default" data source
 * before touching the mappers.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionAuthDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionListDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionTaDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionTreeDTO;
import com.wellebex.lightdb.tabase.base.mapper.ApiFunctionAuthMapper;
import com.wellebex.lightdb.tabase.base.mapper.ApiFunctionMapper;
import com.wellebex.lightdb.tabase.base.model.ApiFunction;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuth;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuthExample;
import com.wellebex.lightdb.tabase.base.service.ParamApiFunctionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ParamApiFunctionServiceImpl extends BaseServiceImpl implements ParamApiFunctionService {

    @Autowired
    private ApiFunctionMapper apiFunctionMapper;

    @Autowired
    private ApiFunctionAuthMapper apiFunctionAuthMapper;

    @Override
    public ResultModel<ApiFunctionTreeDTO> apiFunctionTree(TaBaseQuery<ApiFunctionAuth> taBaseQuery) {
        DBContextHolder.setTargetDataSource("default");
        // A missing filter becomes an empty ApiFunctionAuth, so the mapper always receives a
        // non-null argument.
        ApiFunctionAuth filter = taBaseQuery.getData() == null ? new ApiFunctionAuth() : taBaseQuery.getData();
        // LinkedHashMap keeps TA groups in the order their first function arrives; rows with TA
        // codes A, B, A yield group A with two APIs, then B with one.
        Map<String, ApiFunctionTaDTO> tas = new LinkedHashMap<>();
        for (ApiFunctionDTO function : apiFunctionMapper.queryFunctionWithAuth(filter)) {
            ApiFunctionTaDTO ta = tas.computeIfAbsent(function.getTaCode(), taCode -> {
                ApiFunctionTaDTO dto = new ApiFunctionTaDTO();
                dto.setTaCode(taCode);
                // The TA name is filled with the code itself, since no separate name is read here.
                dto.setTaName(taCode);
                dto.setApiList(new ArrayList<>());
                return dto;
            });
            ApiFunctionListDTO api = new ApiFunctionListDTO();
            api.setApiCode(function.getApiFunction());
            api.setApiName(function.getApiFunctionName());
            ta.getApiList().add(api);
        }
        ApiFunctionTreeDTO tree = new ApiFunctionTreeDTO();
        tree.setTaList(new ArrayList<>(tas.values()));
        return new ResultModel<>(tree);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultModel<Boolean> updateFunctionAuth(TaBaseParameter<ApiFunctionAuthDTO> param) {
        DBContextHolder.setTargetDataSource("default");
        ApiFunctionAuthDTO authDto = param.getData();
        ApiFunctionAuthExample example = new ApiFunctionAuthExample();
        // Every existing grant of the user is deleted first, so a null or empty id list leaves the
        // user with no grants at all.
        example.createCriteria().andUserIdEqualTo(authDto.getUserId());
        apiFunctionAuthMapper.deleteByExample(example);
        if (authDto.getAuthIds() != null) {
            for (Long funcId : authDto.getAuthIds()) {
                ApiFunction function = apiFunctionMapper.selectByPrimaryKey(funcId);
                // Ids with no stored function are skipped without failing the update.
                if (function == null) {
                    continue;
                }
                ApiFunctionAuth auth = new ApiFunctionAuth();
                auth.setTenantCode(function.getTenantCode());
                auth.setUserId(authDto.getUserId());
                auth.setApiFunction(function.getApiFunction());
                auth.setApiAction(function.getApiAction());
                auth.setTaCode(function.getTaCode());
                apiFunctionAuthMapper.insertSelective(auth);
            }
        }
        // Returns TRUE whenever no exception occurs, even when every id was skipped.
        return new ResultModel<>(Boolean.TRUE);
    }
}
