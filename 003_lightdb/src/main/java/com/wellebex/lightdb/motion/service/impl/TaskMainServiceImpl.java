/*
 * Manages ETL migration tasks: create, update, delete, list, show details and start runs, and is
 * active only when the property etl.global.runModel is "1". A task is one main row plus key/value
 * config rows; saving merges the request's config with hidden system config entries and the
 * lowercased source and target database types. Each create, update and delete resets the dynamic
 * Quartz scheduler so schedules are reloaded. Starting a task checks it is not RUNNING, checks
 * both database connections, builds an EtlConfig from the stored config, marks the task RUNNING,
 * writes an execution snapshot, then queues a MotionTask on a static WorkerGroup that records
 * SUCCESS or FAIL when the run ends.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.core.EtlConfig;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.motion.MotionTask;
import com.wellebex.lightdb.motion.dao.TaskMainEntityMapper;
import com.wellebex.lightdb.motion.entity.DataBaseInfoEntity;
import com.wellebex.lightdb.motion.entity.SysConfigEntity;
import com.wellebex.lightdb.motion.entity.TaskConfigEntity;
import com.wellebex.lightdb.motion.entity.TaskExectueSnapshotEntity;
import com.wellebex.lightdb.motion.entity.TaskMainEntity;
import com.wellebex.lightdb.motion.entity.TaskRecordEntity;
import com.wellebex.lightdb.motion.enums.DataBaseUrlEnum;
import com.wellebex.lightdb.motion.enums.DeleteStatusEnum;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.enums.SysConfigShowEnum;
import com.wellebex.lightdb.motion.enums.TaskMainScheduleEnum;
import com.wellebex.lightdb.motion.enums.TaskMainStatusEnum;
import com.wellebex.lightdb.motion.quartzscheduler.DynamicQuartzScheduler;
import com.wellebex.lightdb.motion.service.DatabaseInfoService;
import com.wellebex.lightdb.motion.service.SysConfigService;
import com.wellebex.lightdb.motion.service.TaskConfigService;
import com.wellebex.lightdb.motion.service.TaskExectueSnapshotService;
import com.wellebex.lightdb.motion.service.TaskMainService;
import com.wellebex.lightdb.motion.service.TaskRecordService;
import com.wellebex.lightdb.motion.vo.request.TaskMainAddReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainQueryReqVo;
import com.wellebex.lightdb.motion.vo.request.TaskMainUpdateReqVo;
import com.wellebex.lightdb.motion.vo.response.DatabaseInfoRespVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainDetailRespVo;
import com.wellebex.lightdb.motion.vo.response.TaskMainRespVo;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.BeanCopyUtil;
import com.wellebex.lightdb.utils.idworker.IdUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

/**
 * 任务基础表(TaskMain)表服务实现类
 *
 */
@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class TaskMainServiceImpl implements TaskMainService {

    private final static Logger log = LoggerFactory.getLogger(TaskMainServiceImpl.class);

    /**
     * 任务配置中的调度频率key
     */
    private static String SCHEDULE_KEY = "scheduledTime";
    /**
     * 任务配置中的源库类型 key
     */
    private static String SOURCE_DATABASE_KEY = "sourceDatabase";
    /**
     * 任务配置中的目标库类型 key
     */
    private static String TARGET_DATABASE_KEY = "targetDatabase";
    /**
     * 目标库为lightDb时，默认url 为后缀 拼接并替换schemas 为配置的schemas
     */
    private static String SCHEMAS = "{schemas}";

    @Autowired
    private TaskMainEntityMapper taskMainEntityMapper;

    @Autowired
    private TaskConfigService taskConfigService;

    @Autowired
    private SysConfigService sysConfigService;

    @Autowired
    private DatabaseInfoService databaseInfoService;

    @Autowired
    private TaskExectueSnapshotService taskExectueSnapshotService;

    @Autowired
    private TaskRecordService taskRecordService;

    @Autowired
    private DynamicQuartzScheduler dynamicQuartzScheduler;


    /**
     * 执行任务的工作组
     */
    private static WorkerGroup workerGroup = new WorkerGroup(10);


    /**
     * The cron check in getScheduleFlag runs before anything is written, so an invalid expression
     * saves nothing. The id is generated first because the config rows reference it and are saved
     * before the main row. The task is saved as READY, so an immediate start passes the RUNNING
     * check.
     */
    @Override
    public String postTask(TaskMainAddReqVo taskMainAddReqVo) {
        //生成id 方便后面保存任务配置
        String taskMainId = IdUtil.nextId();
        //判断任务是否定时调度
        TaskMainScheduleEnum taskMainScheduleEnum = getScheduleFlag(taskMainAddReqVo);
        //保存任务配置
        postTaskConfig(taskMainId,taskMainAddReqVo.getTaskConfig(),
                taskMainAddReqVo.getSourceDatabaseId(),taskMainAddReqVo.getTargetDatabaseId());
        //保存任务主表
        TaskMainEntity taskMainEntity = new TaskMainEntity();
        taskMainEntity.setTaskMainId(taskMainId);
        taskMainEntity.setTaskMainName(taskMainAddReqVo.getTaskMainName());
        taskMainEntity.setSourceDatabaseId(taskMainAddReqVo.getSourceDatabaseId());
        taskMainEntity.setTargetDatabaseId(taskMainAddReqVo.getTargetDatabaseId());
        taskMainEntity.setStatus(TaskMainStatusEnum.READY.getStatus());
        taskMainEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
        // SCHEDULE when the config has a non-blank scheduledTime, NOT_SCHEDULE otherwise; the
        // scheduler reset below picks this flag up.
        taskMainEntity.setIsSchedule(taskMainScheduleEnum.getType());
        taskMainEntity.setCreateTime(new Date());
        taskMainEntityMapper.insertSelective(taskMainEntity);
        //有修改动态任务列表状态，重启动态任务列表
        restDynamicQuartzScheduler();
        //启动执行任务
        if(taskMainAddReqVo.getIsStartTak()){
            // Runs the same checks and queuing as a separate start call and returns once the run
            // is queued, not when it finishes.
            postStartTask(taskMainId);
        }
        // The generated id is the caller's handle for later update, start and delete calls.
        return taskMainId;
    }

    /**
     * 检验 定时调度频率是否合法
     * @Param: expression
     */
    private void checkCronExpression(String expression)
    {
        try {
            // The parsed object is discarded; the constructor is used only to validate the
            // expression.
            CronExpression cronExpression = new CronExpression(expression);
        }catch (ParseException ex)
        {
            // A ParseException is turned into the TASK_CRONEXPRESSION_ERROR notice instead of
            // surfacing as a checked exception.
            NoticeEnum.TASK_CRONEXPRESSION_ERROR.throwUp();
        }
    }

    /**
     * 重启动态任务列表
     */
    private void restDynamicQuartzScheduler()
    {
        //有修改动态任务列表状态，重启动态任务列表
        dynamicQuartzScheduler.restDynamicQuartzScheduler();
    }

    /**
     * 获取 任务是否为定时调度
     * @Param: taskMainAddReqVo
     */
    private TaskMainScheduleEnum getScheduleFlag(TaskMainAddReqVo taskMainAddReqVo)
    {
        // putTask passes a TaskMainUpdateReqVo here, so that type is assignable to
        // TaskMainAddReqVo; the config map must be non-null.
        Map<String,String> map = taskMainAddReqVo.getTaskConfig();
        // isAllBlank with one argument is true for null, "" or whitespace, so a value of "  "
        // makes the task unscheduled with no cron check.
        if(StringUtils.isAllBlank(map.get(SCHEDULE_KEY))){
            return TaskMainScheduleEnum.NOT_SCHEDULE;
        }
        // Only a non-blank value such as "0 0/5 * * * ?" is parsed.
        checkCronExpression(map.get(SCHEDULE_KEY));
        return TaskMainScheduleEnum.SCHEDULE;
    }

    /**
     * Order matters: the RUNNING check and the cron check both run before the old config rows are
     * deleted, so a rejected update leaves the stored config unchanged. Config is replaced
     * wholesale, delete then re-insert, rather than merged key by key.
     */
    @Override
    public Integer putTask(TaskMainUpdateReqVo taskMainUpdateReqVo) {
        //判断此任务是否状态为执行中，不能修改执行中的任务
        checkTaskMainEditable(taskMainUpdateReqVo.getTaskMainId());
        //判断任务是否定时调度
        TaskMainScheduleEnum taskMainScheduleEnum = getScheduleFlag(taskMainUpdateReqVo);
        //删除原先任务配置
        taskConfigService.deleteByTaskMainId(taskMainUpdateReqVo.getTaskMainId());
        //保存任务配置
        postTaskConfig(taskMainUpdateReqVo.getTaskMainId(),taskMainUpdateReqVo.getTaskConfig(),
                taskMainUpdateReqVo.getSourceDatabaseId(),taskMainUpdateReqVo.getTargetDatabaseId());
        //更新任务主表
        TaskMainEntity taskMainEntity = new TaskMainEntity();
        taskMainEntity.setTaskMainId(taskMainUpdateReqVo.getTaskMainId());
        taskMainEntity.setTaskMainName(taskMainUpdateReqVo.getTaskMainName());
        taskMainEntity.setSourceDatabaseId(taskMainUpdateReqVo.getSourceDatabaseId());
        taskMainEntity.setTargetDatabaseId(taskMainUpdateReqVo.getTargetDatabaseId());
        taskMainEntity.setIsSchedule(taskMainScheduleEnum.getType());
        // Status and createTime are not set on this entity, so as a selective update it is meant
        // to keep the stored status and creation time.
        taskMainEntityMapper.updateByPrimaryKeySelective(taskMainEntity);
        //有修改动态任务列表状态，重启动态任务列表
        restDynamicQuartzScheduler();
        //保存后直接启动
        if(taskMainUpdateReqVo.getIsStartTak()){
            // Starting here re-checks that the task is not RUNNING and tests both connections
            // before queuing.
            postStartTask(taskMainUpdateReqVo.getTaskMainId());
        }
        // Always 1, whatever the mapper's update count was.
        return 1;
    }

    /**
     * 保存任务配置
     * @Param: taskMainId  任务id
     * @Param: map  任务配置
     * @param sourceDataBaseId
     * @param targetDataBaseId
     */
    private void postTaskConfig(String taskMainId,Map<String,String> map,String sourceDataBaseId,String targetDataBaseId){
        //查询源连接库信息
        DataBaseInfoEntity source = databaseInfoService.get(sourceDataBaseId);
        //查询目标连接库信息
        DataBaseInfoEntity target = databaseInfoService.get(targetDataBaseId);
        //获取不在前端展示的系统配置项
        Map<String,String> unShowConfigmap = getUnShowConfig();
        // Database types are stored lowercased, e.g. "ORACLE" becomes "oracle", and later feed
        // setSourceDatabase and setTargetDatabase. After filtering and putAll, request keys win:
        // hidden {batchCount:"1000", sourceDatabase:"oracle"} plus request {batchCount:"500"}
        // stores batchCount "500" and sourceDatabase "oracle".
        unShowConfigmap.put(SOURCE_DATABASE_KEY,source.getDatabaseType().toLowerCase());
        unShowConfigmap.put(TARGET_DATABASE_KEY,target.getDatabaseType().toLowerCase());
        //过滤掉已经在map中配置的 项
        unShowConfigmap = unShowConfigmap.entrySet().stream().filter(e -> !map.containsKey(e.getKey())).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue));
        //填充到任务配置中
        unShowConfigmap.putAll(map);
        //保存任务配置表
        unShowConfigmap.entrySet().forEach(entry->{
            // One row per merged key, each with its own fresh id and tied to the task by
            // taskMainId.
            TaskConfigEntity taskConfigEntity = new TaskConfigEntity();
            taskConfigEntity.setTaskConfigId(IdUtil.nextId());
            taskConfigEntity.setTaskConfigKey(entry.getKey());
            taskConfigEntity.setTaskConfigValue(entry.getValue());
            taskConfigEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
            taskConfigEntity.setTaskMainId(taskMainId);
            taskConfigEntity.setCreateTime(new Date());
            taskConfigService.post(taskConfigEntity);
        });
    }

    /**
     * Refused for a RUNNING task; config rows are deleted, the scheduler is reset, then the main
     * row is deleted.
     */
    @Override
    public Integer delete(String taskMainId) {
        //判断是否为执行中的任务
        checkTaskMainEditable(taskMainId);
        //删除配置信息
        taskConfigService.deleteByTaskMainId(taskMainId);
        restDynamicQuartzScheduler();
        // Returns the mapper's delete count.
        return taskMainEntityMapper.deleteById(taskMainId);
    }

    @Override
    public PageInfo<TaskMainRespVo> getList(TaskMainQueryReqVo taskMainQueryReqVo) {
        // PageHelper.startPage applies only to the next query run on this thread, so selectList
        // must stay the first mapper call after it.
        PageHelper.startPage(taskMainQueryReqVo.getCurrentPageNum(),taskMainQueryReqVo.getPageSize());
        // The query VO is copied onto an entity that selectList uses as its filter.
        TaskMainEntity taskMainEntity = BeanCopyUtil.copy(taskMainQueryReqVo,TaskMainEntity.class);
        List<TaskMainEntity> taskMainEntities = taskMainEntityMapper.selectList(taskMainEntity);
        // PageInfo is built from the list returned by the paged query so it captures the page
        // totals before the list is swapped for VOs.
        PageInfo pageInfo = new PageInfo(taskMainEntities);
        List<TaskMainRespVo> taskMainRespVos = BeanCopyUtil.copyList(taskMainEntities,TaskMainRespVo.class);
        pageInfo.setList(taskMainRespVos);
        // Page number and size are echoed from the request rather than taken from the query
        // result.
        pageInfo.setPageNum(taskMainQueryReqVo.getCurrentPageNum());
        pageInfo.setPageSize(taskMainQueryReqVo.getPageSize());
        return pageInfo;
    }

    /**
     * 判断是否为执行中的任务，执行中的任务不能进行变更
     * @Param: taskMainId 任务主表ID
     */
    private void checkTaskMainEditable(String taskMainId){
        TaskMainEntity taskMainEntity = taskMainEntityMapper.selectByPrimaryKey(taskMainId);
        // Only RUNNING blocks changes; READY, SUCCESS and FAIL tasks may be edited, deleted or
        // started. The constant-first equals also treats a null status as editable.
        if(TaskMainStatusEnum.RUNNING.getStatus().equals(taskMainEntity.getStatus())){
            NoticeEnum.TASK_CAN_NOT_EDIT.throwUp();
        }
    }

    @Override
    public TaskMainDetailRespVo getTaskDetail(String taskMainId) {
        TaskMainEntity taskMainEntity = taskMainEntityMapper.selectByPrimaryKey(taskMainId);
        // Detail combines the main row, visible config and both database records.
        TaskMainDetailRespVo taskMainDetailRespVo = BeanCopyUtil.copy(taskMainEntity,TaskMainDetailRespVo.class);
        //获取配置列表
        Map<String,String> map = getTaskConfig(taskMainId);
        //获取前端展示的配置项
        taskMainDetailRespVo.setTaskConfig(taskShowConfig(map));

        //获取源库信息
        DataBaseInfoEntity srouce = databaseInfoService.get(taskMainEntity.getSourceDatabaseId());
        // Each database entity is copied into a response VO, so only the fields DatabaseInfoRespVo
        // declares reach the caller.
        DatabaseInfoRespVo databaseInfoRespVo = BeanCopyUtil.copy(srouce,DatabaseInfoRespVo.class);
        taskMainDetailRespVo.setSourceDataBase(databaseInfoRespVo);
        //获取目标库信息
        DataBaseInfoEntity target = databaseInfoService.get(taskMainEntity.getTargetDatabaseId());
        databaseInfoRespVo = BeanCopyUtil.copy(target,DatabaseInfoRespVo.class);
        taskMainDetailRespVo.setTargetDataBase(databaseInfoRespVo);
        return taskMainDetailRespVo;
    }

    /**
     * Drops every key that is a hidden system config key, e.g. stored {batchCount, scheduledTime,
     * k} with k hidden returns only batchCount and scheduledTime.
     */
    private Map<String,String> taskShowConfig(Map<String,String> map){
        Map<String,String> unShowConfig = getUnShowConfig();
        return map.entrySet().stream().filter(e -> !unShowConfig.containsKey(e.getKey())).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue));
    }

    private Map<String,String> getTaskConfig(String taskMainId){
        List<TaskConfigEntity> taskConfigEntities = taskConfigService.getByTaskMainId(taskMainId);
        // Null values become "" because Collectors.toMap rejects null values; two rows with the
        // same key would make toMap throw IllegalStateException.
        return taskConfigEntities.stream().collect(Collectors.toMap(TaskConfigEntity::getTaskConfigKey, v-> Optional.ofNullable(v.getTaskConfigValue()).orElse("") ));
    }

    private Map<String,String> getUnShowConfig(){
        SysConfigEntity sysConfigEntity = new SysConfigEntity();
        // The entity acts as a query example: only system config rows flagged UNSHOW are fetched.
        sysConfigEntity.setIsShow(SysConfigShowEnum.UNSHOW.getStatus());
        List<SysConfigEntity> sysConfigEntities = sysConfigService.getList(sysConfigEntity);
        // Same null-to-"" handling as getTaskConfig; postTaskConfig adds entries to this map, so
        // it serves as a working copy for each call.
        return sysConfigEntities.stream().collect(Collectors.toMap(SysConfigEntity::getSysConfigKey,v-> Optional.ofNullable(v.getSysConfigValue()).orElse("")));
    }

    @Override
    public Integer postStartTask(String taskMainId) {
        //获取任务信息
        TaskMainEntity taskMainEntity = taskMainEntityMapper.selectByPrimaryKey(taskMainId);
        //判断是否可更改，执行中的任务不能更改
        checkTaskMainEditable(taskMainId);
        //整理源库信息和目标库信息
        DataBaseInfoEntity sourceDataBase = databaseInfoService.get(taskMainEntity.getSourceDatabaseId());
        DataBaseInfoEntity targetDataBase = databaseInfoService.get(taskMainEntity.getTargetDatabaseId());
        //检查连接数据库
        databaseInfoService.getDataBaseConnection(sourceDataBase);
        databaseInfoService.getDataBaseConnection(targetDataBase);
        //获取配置信息
        Map<String,String> configMap = getTaskConfig(taskMainId);
        // Built from the stored config, so changes made after this point do not affect this run.
        EtlConfig.GlobalConfig globalConfig = initGlobalConfig(configMap);
        EtlConfig.DbConfig source = initDbconfig(sourceDataBase);
        EtlConfig.DbConfig target = initDbconfig(targetDataBase);
        // Type match is case-insensitive on the stored type. For a LightDB Oracle target the URL
        // becomes stored URL plus the enum suffix with {schemas} replaced by transferSchemas, e.g.
        // "app"; transferSchemas must be set, since String.replace throws NullPointerException on
        // a null replacement.
        if(DataBaseUrlEnum.LIGHTDB_ORACLE.getDataBaseType().equals(targetDataBase.getDatabaseType().toUpperCase())){
            //组装lightdb 的schemas
            target.setUrl(targetDataBase.getDatabaseUrl() +
                    DataBaseUrlEnum.LIGHTDB_ORACLE.getSuffix().replace(SCHEMAS,globalConfig.getTransferSchemas()));
        }
        //标记任务为执行中
        changeTaskStatus(taskMainEntity,TaskMainStatusEnum.RUNNING);
        //任务快照
        String taskExectueSnapshotId = postTaskExectueSnapshot(taskMainId,sourceDataBase,targetDataBase,globalConfig);
        //设置任务主表id 和 任务执行快照
        MotionParameters motionParameters = new MotionParameters();
        // The snapshot id and task id travel with the run through MotionParameters.
        motionParameters.taskExectueSnapshotId = taskExectueSnapshotId;
        motionParameters.taskMainId = taskMainId;
        //初始化执行任务对象
        MotionTask motionTask = new MotionTask(globalConfig,source,target,motionParameters);
        //放入线程池执行
        workerGroup.addTask(() -> {
            // Runs on a worker thread after postStartTask has returned.
            try {
                //删除以前执行记录
                taskRecordService.deleteByTaskMainId(taskMainId);
                //执行任务
                motionTask.run();
                //完成后修改任务状态
                taskFinish(taskMainEntity);
            } catch (RuntimeException e) {
                // Only RuntimeException is caught; it is logged with the task id and the task is
                // marked FAIL.
                log.error("task run error, taskMainId: {}", taskMainId, e);
                changeTaskStatus(taskMainEntity, TaskMainStatusEnum.FAIL);
            }
        });
        // Returns 1 once queued; the outcome shows up later in the task status.
        return 1;
    }

    /**
     * 任务执行完成，
     * @Param: taskMainEntity
     */
    private void taskFinish(TaskMainEntity taskMainEntity){
        //修改任务状态有错误为失败，无错误为成功
        TaskRecordEntity taskRecordEntity = taskRecordService.getFailRecordByTaskMainId(taskMainEntity.getTaskMainId());
        // No failure record from this run means SUCCESS; any failure record means FAIL, even when
        // run() itself returned normally.
        if(taskRecordEntity == null){
            taskMainEntity.setStatus(TaskMainStatusEnum.SUCCESS.getStatus());
        }else{
            taskMainEntity.setStatus(TaskMainStatusEnum.FAIL.getStatus());
        }
        // Writes the final status held on the shared entity object.
        taskMainEntityMapper.updateByPrimaryKeySelective(taskMainEntity);
    }

    /**
     * 保存任务执行快照
     */
    private String postTaskExectueSnapshot(String taskMainId,DataBaseInfoEntity sourceDataBase,DataBaseInfoEntity targetDataBase, EtlConfig.GlobalConfig globalConfig){
        TaskExectueSnapshotEntity taskExectueSnapshotEntity = new TaskExectueSnapshotEntity();
        String taskExectueSnapshotId = IdUtil.nextId();
        taskExectueSnapshotEntity.setTaskExectueSnapshotId(taskExectueSnapshotId);
        taskExectueSnapshotEntity.setTaskMainId(taskMainId);
        taskExectueSnapshotEntity.setExecuteTime(new Date());
        // Content is plain concatenation of the toString output with labels and no separators:
        // "SourceDataBase:" + source + "TargetDataBase:" + target + "Config:" + config.
        StringBuilder sb = new StringBuilder("SourceDataBase:");
        sb.append(sourceDataBase.toString());
        sb.append("TargetDataBase:");
        sb.append(targetDataBase.toString());
        sb.append("Config:");
        sb.append(globalConfig.toString());
        taskExectueSnapshotEntity.setTaskConfigContent(sb.toString());
        taskExectueSnapshotEntity.setIsDeleted(DeleteStatusEnum.UNDELETED.getStatus());
        taskExectueSnapshotService.post(taskExectueSnapshotEntity);
        // This id is handed to MotionTask through MotionParameters.
        return taskExectueSnapshotId;
    }

    /**
     * @Description: 更改任务状态
     * @Param: taskMainEntity
     * @Param: taskMainStatusEnum
     */
    private void changeTaskStatus(TaskMainEntity taskMainEntity,TaskMainStatusEnum taskMainStatusEnum){
        // Mutates the caller's entity as well, so later updates with the same object carry this
        // status.
        taskMainEntity.setStatus(taskMainStatusEnum.getStatus());
        taskMainEntityMapper.updateByPrimaryKeySelective(taskMainEntity);
    }

    /**
     * 根据map 初始化config
     * @Param: configMap
     */
    private EtlConfig.GlobalConfig initGlobalConfig(Map<String,String> configMap)
    {
        EtlConfig.GlobalConfig globalConfig = new EtlConfig.GlobalConfig();
        // "1" matches the run model this service is enabled under.
        globalConfig.setRunModel("1");
        //密码已在 initDbconfig 中解密
        globalConfig.setPwdEncrypted(false);
        // Keys without a case, such as scheduledTime, are ignored by the default branch.
        for(Map.Entry<String,String> m:configMap.entrySet()){
            String key = m.getKey();
            String value = m.getValue();
            switch(key)
            {
                case "batchCount":
                    // Integer.parseInt throws NumberFormatException for a non-numeric value,
                    // including the "" that a null stored value becomes, which stops the start
                    // before the task is marked RUNNING.
                    globalConfig.setBatchCount(Integer.parseInt(value));
                    break;
                case "concurrentThreadCount":
                    globalConfig.setConcurrentThreadCount(Integer.parseInt(value));
                    break;
                case "showSql":
                    // Boolean.parseBoolean is true only for "true" in any letter case; anything
                    // else, including "", gives false.
                    globalConfig.setShowSql(Boolean.parseBoolean(value));
                    break;
                case "fastFail":
                    globalConfig.setFastFail(Boolean.parseBoolean(value));
                    break;
                case "enableFunctions":
                    globalConfig.setEnableFunctions(value);
                    break;
                case "includeTableRegexp":
                    globalConfig.setIncludeTableRegexp(value);
                    break;
                case "excludeTableRegexp":
                    globalConfig.setExcludeTableRegexp(value);
                    break;
                case "sqluldr2CmdPrefix":
                    globalConfig.setSqluldr2CmdPrefix(value);
                    break;
                case "sourceDatabase":
                    globalConfig.setSourceDatabase(value);
                    break;
                case "targetDatabase":
                    globalConfig.setTargetDatabase(value);
                    break;
                case "plpgSql":
                    globalConfig.setPlpgSql(Boolean.parseBoolean(value));
                    break;
                case "syncCustomTableData":
                    globalConfig.setSyncCustomTableData(value);
                    break;
                case "setOnCommitPreserveRows":
                    // The stored key name includes the "set" prefix.
                    globalConfig.setOnCommitPreserveRows(Boolean.parseBoolean(value));
                    break;
                case "syncTableDataOpenTruncate":
                    globalConfig.setSyncTableDataOpenTruncate(Boolean.parseBoolean(value));
                    break;
                case "keywords":
                    globalConfig.setKeywords(value);
                    break;
                case "onlyTransferTempTables":
                    globalConfig.setOnlyTransferTempTables(Boolean.parseBoolean(value));
                    break;
                case "removeDoubleQuote":
                    globalConfig.setRemoveDoubleQuote(Boolean.parseBoolean(value));
                    break;
                case "customException":
                    globalConfig.setCustomException(value);
                    break;
                case "compileOracleProcedure":
                    globalConfig.setCompileOracleProcedure(Boolean.parseBoolean(value));
                    break;
                case "transferOnlyProcedures":
                    globalConfig.setTransferOnlyProcedures(value);
                    break;
                case "transferSchemas":
                    // Also used by postStartTask to build the LightDB Oracle target URL.
                    globalConfig.setTransferSchemas(value);
                    break;
                // Unknown keys are skipped, so hidden system entries without a matching setter
                // have no effect.
                default:
                    break;
            }
        }
        return globalConfig;
    }

    /**
     * 根据数据库信息 初始化 dbconfig
     * @Param: dataBaseInfoEntity
     */
    private EtlConfig.DbConfig initDbconfig(DataBaseInfoEntity dataBaseInfoEntity){
        EtlConfig.DbConfig config = new EtlConfig.DbConfig();
        //url 直接获取
        config.setUrl(dataBaseInfoEntity.getDatabaseUrl());
        config.setHost(dataBaseInfoEntity.getDatabaseHost());
        config.setPort(dataBaseInfoEntity.getDatabasePort());
        config.setDatabaseName(dataBaseInfoEntity.getDatabaseName());
        config.setUsername(dataBaseInfoEntity.getUserName());
        //解密密码后存入
        config.setPassword(AesDecryptUtils.getDecryptPassword(dataBaseInfoEntity.getUserPassword()));
        return config;
    }

    @Override
    public Boolean getUsedDatabase(String databaseId) {
        // True when selectUsedDatabase returns a task row for this database id, false when it
        // returns null.
        TaskMainEntity taskMainEntity = taskMainEntityMapper.selectUsedDatabase(databaseId);
        if(taskMainEntity != null)
        {
            return true;
        }
        return false;
    }
}
