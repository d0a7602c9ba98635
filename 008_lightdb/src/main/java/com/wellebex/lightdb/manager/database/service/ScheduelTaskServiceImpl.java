/*
 * Implements the scheduled-cron service by delegating to ScheduelAgentMapper. The list method sets
 * up PageHelper paging, builds a filter from the query and wraps the resulting page. The update
 * checks the cron expression before writing. The single-task lookups and the batch insert first
 * select the data source named default through DBContextHolder.
 */
package com.wellebex.lightdb.manager.database.service;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.dto.InstanceIpPortDto;
import com.wellebex.lightdb.mapper.lightdb.ScheduelAgentMapper;
import com.wellebex.lightdb.model.SpringScheduledCron;
import com.wellebex.lightdb.utils.CronUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("All")
public class ScheduelTaskServiceImpl implements  ScheduelTaskService{


  private static final Logger log = LoggerFactory.getLogger(ScheduelTaskServiceImpl.class);
  /**
   * Injected through the constructor; every data access in this class goes through this mapper.
   */
  private final ScheduelAgentMapper scheduelAgentMapper;
  @Override
  public ResultModel<List<SpringScheduledCron>> listByCondition(TaBaseQuery<SpringScheduledCron> taBaseQuery) {

    // PageHelper pages the next MyBatis query on the same thread, so startPage must run right
    // before listAllByQuery with no other query in between. Count-only requests ask for page 1
    // with size -1 and counting turned on. Otherwise the page number and size are unboxed, so both
    // must be non-null.
    if (taBaseQuery.isOnlyCount()) {
      PageHelper.startPage(1, -1, true);
    } else {
      PageHelper.startPage(taBaseQuery.getPageNum().intValue(), taBaseQuery.getPageSize().intValue());
    }
    ResultModel<List<SpringScheduledCron>> resultModel = new ResultModel<>();
    // Only hostIp, parsed into an instance IP and port, and taskExplain from the request become
    // filter fields; other fields of the request data are ignored.
    InstanceIpPortDto ipPort = InstanceIpPortDto.parse(taBaseQuery.getData().getHostIp());
    SpringScheduledCron springScheduledCron = new SpringScheduledCron();
    springScheduledCron.setHostIp(ipPort.getInstanceIp());
    springScheduledCron.setCronPort(ipPort.getInstancePort());
    springScheduledCron.setTaskExplain(taBaseQuery.getData().getTaskExplain());
    List<SpringScheduledCron> list = scheduelAgentMapper.listAllByQuery(springScheduledCron);
    // PageInfo reads the page list and the total count that PageHelper gathered for the query.
    PageInfo<SpringScheduledCron> taPageInfo = new PageInfo<>(list);
    resultModel.setData(taPageInfo.getList());
    resultModel.setCount(taPageInfo.getTotal());
    return resultModel;
  }


  @Override
  public ResultModel<Object> updateSpringScheduledCron(TaBaseParameter<SpringScheduledCron> taBaseParameter) {
    // An invalid expression returns LEH19 before any write. A mapper exception is logged by its
    // message only and turned into LEH16.
    if (!CronUtil.isValid(taBaseParameter.getData().getCronExpression())) {
      return new ResultModel().setErrorInfo("LEH19", "cron 表达式编辑错误，需要输入正确的表达式!");
    }
    try {
      scheduelAgentMapper.updateScheduleCrons(taBaseParameter.getData());

    } catch (Exception e) {
      log.error("定时任务修改: " + e.getMessage());
      return new ResultModel().setErrorInfo("LEH16", "定时任务编辑失败");
    }
    return new ResultModel<>();
  }

  @Override
  public SpringScheduledCron queryByCronId(Integer cronId) {
    DBContextHolder.setTargetDataSource("default");
    return scheduelAgentMapper.queryByCronId(cronId);
  }

  @Override
  public SpringScheduledCron queryByCornKeyAndHostIdAndCronPort(String cronKey,String instanceIp,Integer instancePort) {
    DBContextHolder.setTargetDataSource("default");
    return scheduelAgentMapper.queryByCornKeyAndHostIpAndCronPort(cronKey,instanceIp,instancePort);
  }

  @Override
  public void batchInsertScheduleCrons(List<SpringScheduledCron> springScheduledCrons) {
    DBContextHolder.setTargetDataSource("default");
    scheduelAgentMapper.batchInsertScheduleCrons(springScheduledCrons);
  }

  public ScheduelTaskServiceImpl (final ScheduelAgentMapper scheduelAgentMapper){
    this.scheduelAgentMapper = scheduelAgentMapper;
  }
}
