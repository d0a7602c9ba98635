/*
 * MyBatis mapper for ApiFunction records. On top of the generic BaseMapper operations, it declares
 * three queries that pair functions with authorization data and return DTO rows.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionAuthDTO;
import com.wellebex.lightdb.tabase.base.dto.ApiFunctionDTO;
import com.wellebex.lightdb.tabase.base.model.ApiFunction;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuth;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApiFunctionMapper extends BaseMapper<ApiFunction, ApiFunctionExample, Long> {
    /**
     * queryFunctionWithAuth and queryFunctionNoAuth take the same ApiFunctionAuth filter and
     * return the same ApiFunctionDTO type.
     */
    List<ApiFunctionDTO> queryFunctionWithAuth(ApiFunctionAuth model);

    List<ApiFunctionDTO> queryFunctionNoAuth(ApiFunctionAuth model);

    /**
     * The filter and the result rows are both ApiFunctionAuthDTO.
     */
    List<ApiFunctionAuthDTO> queryFunctionAuthWithFuncId(ApiFunctionAuthDTO model);

}
