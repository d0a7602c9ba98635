/*
 * Records each execution step of a migration task as a task record row paired with one task log
 * row, and serves paged and single lookups over those records. post inserts the record first, then
 * builds a log that points back to it by the new record id and hands it to TaskLogService.
 * onApplicationEvent feeds every SpringTaskExcuteEvent into post. getList pairs PageHelper with
 * the mapper query and swaps the entity rows for response objects. delete only sets the deleted
 * flag, while deleteByTaskMainId passes the task id straight to the mapper.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.event.SpringTaskExcuteEvent;
import com.wellebex.lightdb.motion.dao.TaskRecordEntityMapper;
import com.wellebex.lightdb.motion.entity.TaskLogEntity;
import com.wellebex.lightdb.motion.entity.TaskRecordEntity;
import com.wellebex.lightdb.motion.enums.DeleteStatusEnum;
import com.wellebex.lightdb.motion.service.TaskLogService;
import com.wellebex.lightdb.motion.service.TaskRecordService;
import com.wellebex.lightdb.motion.vo.request.TaskRecordQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.TaskRecordRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;
import com.wellebex.lightdb.utils.idworker.IdUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Service;

/**
 * Only registered when etl.global.runModel is "1"; with any other value neither the service nor
 * the SpringTaskExcuteEvent listener exists, so execution events are not recorded.
 */
@Service
@ConditionalOnProperty(value = "etl.global.runModel",havingValue = "1")
public class TaskRecordServiceImpl implements TaskRecordService, ApplicationListener<SpringTaskExcuteEvent> {

    /**
     * Mapper behind every read and write of task records in this class.
     */
    @Autowired
    private TaskRecordEntityMapper taskRecordEntityMapper;
    /**
     * Receives the log entity that post builds for each new record.
     */
    @Autowired
    private TaskLogService taskLogService;

    @Override
    public Integer delete(String taskRecordId) {
        // The entity carries only the key and the deleted status, so the row is marked deleted
        // through an update by primary key and is not removed; the mapper's update count is
        // returned.
        TaskRecordEntity taskRecordEntity = new TaskRecordEntity();
        taskRecordEntity.setTaskRecordId(taskRecordId);
        taskRecordEntity.setIsDeleted(DeleteStatusEnum.DELETED.getStatus());

        return taskRecordEntityMapper.updateByPrimaryKeySelective(taskRecordEntity);
    }

    @Override
    public TaskRecordEntity get(String taskRecordId) {
        return taskRecordEntityMapper.selectByPrimaryKey(taskRecordId);
    }

    @Override
    public Integer deleteByTaskMainId(String taskMainId) {
        return taskRecordEntityMapper.deleteByTaskMainId(taskMainId);
    }

    @Override
    public PageInfo<TaskRecordRespVo> getList(TaskRecordQueryReqVo taskRecordQueryReqVo) {
        // PageHelper applies paging to the next MyBatis query on the current thread, so this call
        // must come directly before selectList, with nothing querying in between.
        PageHelper.startPage(taskRecordQueryReqVo.getCurrentPageNum(),taskRecordQueryReqVo.getPageSize());
        // The query fields are copied onto an entity that serves as the filter for selectList.
        TaskRecordEntity taskRecordEntity = BeanCopyUtil.copy(taskRecordQueryReqVo, TaskRecordEntity.class);
        List<TaskRecordEntity> taskRecordEntities = taskRecordEntityMapper.selectList(taskRecordEntity);
        // PageInfo is built from the mapper's list, so the totals come from the query result and
        // not from the converted copy.
        PageInfo pageInfo = new PageInfo(taskRecordEntities);
        // Each entity row becomes a response object, which keeps the entity type out of the
        // result.
        List<TaskRecordRespVo> taskRecordRespVos = BeanCopyUtil.copyList(taskRecordEntities, TaskRecordRespVo.class);
        // The raw PageInfo type lets the converted list replace the entity list while the totals
        // stay in place.
        pageInfo.setList(taskRecordRespVos);
        // Page number and size are echoed from the request; with page 2 and size 10 the result
        // covers rows 11 to 20.
        pageInfo.setPageNum(taskRecordQueryReqVo.getCurrentPageNum());
        pageInfo.setPageSize(taskRecordQueryReqVo.getPageSize());
        return pageInfo;
    }

    @Override
    public void post(MotionParameters parameters,String objectType,String objectName,
                     String sourceSql,String targetSql , KeyValuePair keyValuePair) {
        TaskRecordEntity taskRecordEntity = new TaskRecordEntity();
        // The record id is generated before the insert because the log below needs it as its
        // foreign reference.
        String taskRecordId = IdUtil.nextId();
        taskRecordEntity.setTaskMainId(parameters.taskMainId);
        taskRecordEntity.setTaskExectueSnapshotId(parameters.taskExectueSnapshotId);
        taskRecordEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
        taskRecordEntity.setTaskRecordId(taskRecordId);
        taskRecordEntity.setTaskRecordType(objectType);
        // The pair's key becomes the record status and its value becomes the log content.
        taskRecordEntity.setStatus(keyValuePair.getKey());
        taskRecordEntity.setObjectName(objectName);
        // Elapsed time is stored as 0 and the execute time is the moment of insertion.
        taskRecordEntity.setConsumingTime(0);
        taskRecordEntity.setExecuteTime(new Date());
        // The record row is inserted before the log so the log's taskRecordId points at a row that
        // exists.
        taskRecordEntityMapper.insertSelective(taskRecordEntity);

        TaskLogEntity taskLogEntity = new TaskLogEntity();
        taskLogEntity.setTaskLogId(IdUtil.nextId());
        taskLogEntity.setTaskRecordId(taskRecordId);
        taskLogEntity.setSourceSql(sourceSql);
        taskLogEntity.setTargetSql(targetSql);
        taskLogEntity.setTaskLogContent(keyValuePair.getValue());
        taskLogEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
        taskLogService.post(taskLogEntity);
    }

    /**
     * The event's fields map one to one onto post's parameters.
     */
    @Override
    public void onApplicationEvent(SpringTaskExcuteEvent taskExcuteEvent) {
        // Each published SpringTaskExcuteEvent becomes one record plus one log.
        post (taskExcuteEvent.motionParameters,taskExcuteEvent.objectType,taskExcuteEvent.objectName,taskExcuteEvent.sourceSql,taskExcuteEvent.targetSql,taskExcuteEvent.keyValuePair);
    }

    /**
     * Returns the single record that the mapper's failure query yields for the given task.
     */
    @Override
    public TaskRecordEntity getFailRecordByTaskMainId(String taskMainId) {
        return taskRecordEntityMapper.seleteFailRecordByTaskMainId(taskMainId);
    }
}
