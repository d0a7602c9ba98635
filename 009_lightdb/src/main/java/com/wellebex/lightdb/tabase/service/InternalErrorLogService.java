package com.wellebex.lightdb.tabase.service;

import com.github.pagehelper.Page;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemErrorLog;

/**
 * 功能描述: ErrorLog 接口扩充服务
 */

public interface InternalErrorLogService {

	/**
	 * 分页获取所有错误日志
	 */
	@CloudFunction(desc = "分页获取所有错误日志")
	ResultModel<Page<SystemErrorLog>> selectAllSysErrorLog(TaBaseQuery<SystemErrorLog> query);

	/**
	 * 根据id查询错误日志内容
	 * 
	 * @param baseParam
	 * @return
	 */
	@CloudFunction(desc = "获取单条错误日志")
	ResultModel<SystemErrorLog> selectOneSysErrorLog(TaBaseParameter<Long> baseParam);

	/**
	 * 新增一条错误日志
	 * 
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "新增错误日志")
	ResultModel<Integer> createSysErrorLog(TaBaseParameter<SystemErrorLog> param);

	/**
	 * 修改
	 * 
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "修改错误日志")
	ResultModel<Integer> modifySysErrorLog(TaBaseParameter<SystemErrorLog> param);

	/**
	 * 删除错误日志
	 * 
	 * @param baseParam
	 * @return
	 */
	@CloudFunction(desc = "删除错误日志")
	ResultModel<Integer> removeSysErrorLog(TaBaseParameter<SystemErrorLog> baseParam);
}
