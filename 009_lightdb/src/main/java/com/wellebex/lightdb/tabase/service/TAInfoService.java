package com.wellebex.lightdb.tabase.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.meta.model.BizTaInfo;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;

import java.util.List;
import java.util.Map;

/**
 * TA日志明细表相关内部接口
 *
 */

public interface TAInfoService {
	/**
	 * 查询所有TA信息表信息和A服务器A服务状态
	 * 
	 * @param taInfo
	 * @return
	 */
	@CloudFunction
	List<TAInfo> findTAInfosAndStatus(TAInfo taInfo);

	/**
	 * 查询所有TA信息表信息
	 * 
	 * @param taInfo
	 * @return
	 */
	@CloudFunction
	List<TAInfo> findTAInfos(TAInfo taInfo);

	/**
	 * 查询TA信息表信息
	 * 
	 * @param taInfo
	 * @return
	 */
	@CloudFunction
	TAInfo loadTAInfos(TAInfo taInfo);

	/**
	 * 查询流程扫描数量和股份账号统计信息
	 * 
	 * @param params
	 * @return
	 */
	@CloudFunction
	List<Map> findFlowLogCountBy(Map params);

	/**
	 *  用于监控页面查看TA异常数据波动
	 * @param params
	 * @return
	 */
	@CloudFunction
	List<Map> findMonitorTradeStat(Map params);

	/**
	 * 查询用上TA服务器的所有的TA服务
	 * @param example
	 * @return
	 */
	@CloudFunction
	List<TAInfo> selectAllTAInfo(TAInfo example);
	
	/**
	 * 修改TA信息
	 * @param baseParam
	 * @return
	 */
	@CloudFunction(desc = "修改TA信息表数据")
	ResultModel<Integer> updateBizTaInfo(TaBaseParameter<BizTaInfo> baseParam);
}
