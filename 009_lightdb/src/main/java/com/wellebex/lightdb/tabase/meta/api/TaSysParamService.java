/*
 * Declares three remote write operations on system parameters, each taking a SysParamDTO parameter
 * and returning an Integer in a ResultModel. They differ only in how existence is handled: update
 * touches existing entries only, insert skips existing ones, and merge updates or inserts.
 */
package com.wellebex.lightdb.tabase.meta.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.meta.dto.SysParamDTO;

public interface TaSysParamService {

    /**
     * 修改系统参数(存在修改，不存在则返回)
     */
    @CloudFunction(value = "修改系统参数(存在修改，不存在则返回)")
    ResultModel<Integer> updateSysParameter(TaBaseParameter<SysParamDTO> parameter);

    /**
     * 新增系统参数(存在则不新增)
     */
    @CloudFunction(value = "新增系统参数(存在则不新增)")
    ResultModel<Integer> insertSysParameter(TaBaseParameter<SysParamDTO> parameter);

    /**
     * 新增修改系统参数(存在修改，不存在则新增)
     */
    @CloudFunction(value = "新增修改系统参数(存在修改，不存在则新增)")
    ResultModel<Integer> mergeSysParameter(TaBaseParameter<SysParamDTO> parameter);
}
