package com.wellebex.lightdb.job.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.job.dto.JobLogDto;
import com.wellebex.lightdb.job.dto.JobQueryDto;
import com.wellebex.lightdb.job.model.ProcessService;

import java.util.List;
import java.util.Map;

/**
 * 任务操作
 */
public interface ServiceJobManager {

	/**
	 * 启动作业
	 * @param processService
	 */
	ResultModel<Boolean> startServiceJob(ProcessService processService);

	/**
	 * 刷新作业（jobId:已配置作业Id）
	 * @param jobId
	 */
	ResultModel<Boolean> loadAndStartServiceJob(Long jobId);

	/**
	 * 更新作业启停状态
	 * @param processService
	 */
	void updateJobStatus(ProcessService processService);

	/**
	 * 根据jobJson配置新增或更新任务以及节点缓存处理
	 * @param processService
	 */
	ResultModel<Object> addOrUpdateServiceJob(ProcessService processService);

	/**
	 * 删除作业
	 */
	ResultModel<Boolean> deleteServiceJob(Long jobId);

	/**
	 * 删除ZK所有节点中任务线程
	 * @param processService
	 */
	void deleteZKServiceJob(ProcessService processService);

	/**
	 * 通过主键获得配置数据
	 * @param serviceId
	 */
	ProcessService getJobNameByServiceId(Long serviceId);
	
	
	
	/**
	 * 停止作业
	 * @param jobId
	 */
	ResultModel<Boolean> stopServiceJob(Long jobId);
	
	/**
	 * 停止单节点作业 NodeIp
	 * @param param
	 */
	ResultModel<Boolean> stopServiceJob(TaBaseParameter<Long> param);
	
	/**
	 * 重启作业,停止作业后再启动作业
	 * @param param
	 */
	ResultModel<Boolean> reStartServiceJob(TaBaseParameter<Long> param);
	
	/**
	 * 重启作业,停止作业后再启动作业
	 * @param jobId
	 */
	ResultModel<Boolean> reStartServiceJob(Long jobId);	

	/**
	 * @description 单次执行
	 * @param jobId 作业Id
	 */
	ResultModel<Boolean> invoke(Long jobId);	

	/**
	 * 获得任务在线列表
	 * @param jobQueryDto
	 */
	ResultModel<PageInfo<ProcessService>> getProcessServiceJob(JobQueryDto jobQueryDto);

	/**
	 * 加载zk的所有任务列表
	 */
	ResultModel<List<ProcessService>> loadProcessServiceJob(JobQueryDto jobQueryDto);

	/**
	 * 获得任务执行日志
	 * @param pageNum
	 * @param pageSize
	 * @param jobId
	 */
    ResultModel<PageInfo<JobLogDto>> getJobLog(Integer pageNum, Integer pageSize, String ipAddr, String zoneName, String jobId,
            String messageSystemNames);

	/**
	 * 获得工作流程执行日志
	 * @param jobQueryDto
	 */
	ResultModel<List<JobLogDto>> getJobWorkLog(JobQueryDto jobQueryDto);
	
	/**
	 * 批量重新加载zk服务数据
	 */
	ResultModel<Boolean> reLoadServiceJob();
	/**
	 * 更新请求节点开始服务时间
	 * @param baseParam
	 */
	ResultModel<Boolean> updateServiceJobStartTime(TaBaseParameter<Map<String, Object>> baseParam);
	
}
