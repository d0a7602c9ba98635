package com.wellebex.lightdb.tabase.service;

import com.github.pagehelper.Page;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.model.SystemJobLog;
import com.wellebex.lightdb.base.model.SystemJobLogExample;
import com.wellebex.lightdb.base.model.SystemLog;
import com.wellebex.lightdb.base.model.SystemLogDetail;
import com.wellebex.lightdb.base.model.SystemLogFieldDetailDTO;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;

import java.util.List;

/**
 * 增加提供日志相关后台功能
 * 
 */
public interface InternalSystemLogService {

	/**
	 * 插入一条SystemLog日志
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "新增日志时间")
	ResultModel<Long> createSystemLog(TaBaseParameter<SystemLog> param);

	/**
	 * 更新一条SystemLog
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "修改日志时间")
	ResultModel<Integer> updateEndTimeById(TaBaseParameter<SystemLog> param);

	/**
	 * 插入一条SystemLogDetail日志
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "插入SystemLogDetail日志")
	ResultModel<Long> createSystemLogDetail(TaBaseParameter<SystemLogDetail> param);

	/**
	 * 删除日志
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "删除日志")
	ResultModel<Boolean> deleteById(TaBaseParameter<Long> param);

	/**
	 * 插入一条SystemLogFileDetail日志
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "插入SystemLogFileDetail日志")
	ResultModel<Long> createSystemLogFieldDetail(TaBaseParameter<List<SystemLogFieldDetailDTO>> param);

	/**
	 * 根据id，使用刷新afterContent数据
	 * @param param
	 * @return
	 */
	@CloudFunction(desc = "插入SystemLogFileDetail日志AfterContent")
	ResultModel<Long> updateSystemLogFieldDetail(TaBaseParameter<List<SystemLogFieldDetailDTO>> param);

	/**
	 * 保存定时任务对象
	 * @param systemJobLog
	 */
	@CloudFunction(desc = "保存定时任务对象SystemJobLog")
	ResultModel<Long> saveSystemJobLog(TaBaseParameter<SystemJobLog> systemJobLog);
	
	/**
	 * 分页查询定时任务日志
	 * @param example
	 * @return
	 */
	@CloudFunction(desc = "分页查询定时任务日志SystemJobLog")
	ResultModel<Page<SystemJobLog>> selectAllSystemJobLogPage(TaBaseQuery<SystemJobLogExample> example);

	/**
	 * 保存新增字段
	 * @param param
	 * @return
	 */
	@CloudFunction(value = "增加字段定义")
    ResultModel<Long> insertFieldDefinition(TaBaseParameter<List<SysFieldDefinition>> param);

	/**
	 * 刷新字段定义
	 * @return
	 */
	@CloudFunction(value = "刷新字段定义")
    ResultModel<Boolean> refreshFieldDefinition(TaBaseParameter<Null> param);
}
