/*
 * Catalogue of 34 scheduled jobs, each tying a unique, fully qualified task class name to a
 * description, a six-field cron expression and two integer codes. The fields are final and have
 * getters only, so a caller can iterate values() and read each job's class and schedule. Every
 * hosttask class outside cronType 2 uses cronType 1, and the four manager-package classes use 3.
 */
package com.wellebex.lightdb.model;

/**
 * 文件名：MissionEnum.java
 * 描述：各种定时任务类及相关参数的枚举类
 */
public enum MissionEnum {

	/**
	 * 定时任务的标识。
	 */
	UPDATE_KERNEL("com.wellebex.lightdb.agent.task.timing.hosttask.HostKernelTask", "更新内核参数详情", "0 0/2 * * * ?", 1, 1),

	/**
	 * "0/10" in the seconds field fires at seconds 0, 10, 20, 30, 40 and 50, which gives six runs
	 * per minute.
	 */
	SAVE_CPU_MSG("com.wellebex.lightdb.agent.task.timing.hosttask.CpuMsgTask", "采集CPU信息", "0/10 * * * * ?", 1, 1),

	SAVE_DISK_MSG("com.wellebex.lightdb.agent.task.timing.hosttask.DiskMsgTask", "采集磁盘信息", "0/10 * * * * ?", 1, 1),

	SAVE_HOST_MEMORY_MSG("com.wellebex.lightdb.agent.task.timing.hosttask.HostMemoryTask", "采集内存信息", "0/10 * * * * ?", 1, 1),

	SAVE_NETWORK_MSG("com.wellebex.lightdb.agent.task.timing.hosttask.NetWorkTask", "采集网络信息", "0/10 * * * * ?", 1, 1),

	SAVE_HOST_LOG("com.wellebex.lightdb.agent.task.timing.hosttask.HostLogTask", "采集主机日志", "0 0/10 * * * ?", 1, 1),

	/**
	 * This expression fires at minute 0 of hours 0, 6, 12 and 18. The literal ends with a space,
	 * and the constructor stores it unchanged.
	 */
	SAVE_DB_AGE("com.wellebex.lightdb.agent.task.timing.databasetask.DbAgeTask", "数据库年龄采集", "0 0 0/6 * * ? ", 1, 2),

	/**
	 * This is the only constant whose editType is 0; every other constant passes 1.
	 */
	UPGRADE_DATA_BASE("com.wellebex.lightdb.agent.task.timing.self.FlashTheDatasourcesTask", "更新数据源", "0/10 * * * * ?", 0, 2),

	SAVE_CLUSTER_INFO("com.wellebex.lightdb.agent.task.timing.databasetask.ClusterInfoMsgTask", "采集集群信息", "0/10 * * * * ?", 1, 2),

	SAVE_REPLICATION_INFO_MSG("com.wellebex.lightdb.agent.task.timing.databasetask.ReplicationInfoMsgTask", "采集复制延迟及LSN信息", "0/10 * * * * ?", 1, 2),

	SAVE_DATABASE_LOG("com.wellebex.lightdb.agent.task.timing.databasetask.LightdbLogTask", "读取数据库日志", "0 0/10 * * * ? ", 1, 2),

	SAVE_DATABASE_SLOW_LOG("com.wellebex.lightdb.agent.task.timing.databasetask.LightdbSlowLogTask", "读取数据库慢日志", "0 0/10 * * * ? ", 1, 2),

	SAVE_INSTANCE("com.wellebex.lightdb.agent.task.timing.databasetask.InstancePerDayTask", "更新数据库实例", "0 0/1 * * * ?", 1, 2),

	SAVE_ACTIVE_SESSION("com.wellebex.lightdb.agent.task.timing.databasetask.ActiveSessionTask", "采集活跃会话信息", "0/10 * * * * ?", 1, 2),

	SAVE_GUC_SETTINGS("com.wellebex.lightdb.agent.task.timing.databasetask.GucSettingsTask", "采集更新GUC参数", "0 0/30 * * * ?", 1, 2),

	SAVE_WAL_AMOUNT("com.wellebex.lightdb.agent.task.timing.databasetask.WalAmountTask", "采集wal信息", "0 0/1 * * * ?", 1, 2),

	SAVE_PHYSICAL_WRITTEN("com.wellebex.lightdb.agent.task.timing.databasetask.PhysicalWrittenTask", "采集物理写信息", "0 0/1 * * * ?", 1, 2),

	SAVE_TRANSACTION_INFO("com.wellebex.lightdb.agent.task.timing.databasetask.TransactionInfoTask", "采集事务信息", "0/10 * * * * ?", 1, 2),

	SAVE_CATCH_HIT_RATE("com.wellebex.lightdb.agent.task.timing.databasetask.CatchHitRateTask", "采集缓存命中信息", "0 0/3 * * * ?", 1, 2),

	SAVE_DB_BLOAT_RATE("com.wellebex.lightdb.agent.task.timing.databasetask.DbBloatRateTask", "采集数据库膨胀信息", "0 0/10 * * * ?", 1, 2),

	SAVE_DML_STATISTICS("com.wellebex.lightdb.agent.task.timing.databasetask.DmlStatisticsTask", "采集DML信息", "0/30 * * * * ?", 1, 2),

	LIGHTDB_CRON_STATUS("com.wellebex.lightdb.agent.task.timing.databasetask.PgCronStatusTask", "数据库定时任务状态告警", "0/30 * * * * ?", 1, 2),

	/**
	 * This class sits in the hosttask package yet has cronType 2, as do KEEPALIVED_LOG_READ and
	 * INSTANCE_DATA_DIRECTORY_USED.
	 */
	REPMGR_LOG_READ("com.wellebex.lightdb.agent.task.timing.hosttask.RepmgrLogTask", "ltcluster日志读取", "0 0/10 * * * ?", 1, 2),

	KEEPALIVED_LOG_READ("com.wellebex.lightdb.agent.task.timing.hosttask.KeepalivedLogTask", "keepalived日志读取", "0 0/10 * * * ?", 1, 2),

	UPDATE_OPEN_TIME("com.wellebex.lightdb.agent.task.timing.hosttask.HostOpenTimeTask", "更新主机开机时间", "0 0/10 * * * ?", 1, 1),

	INSTANCE_DATA_DIRECTORY_USED("com.wellebex.lightdb.agent.task.timing.hosttask.DataDirectoryUsedTask", "采集DATA目录空间使用情况", "0 0/10 * * * ?", 1, 2),

	SAVE_PWR_ALARM("com.wellebex.lightdb.agent.task.timing.databasetask.DbPwrTask", "PWR数据采集告警", "0 0/20 * * * ?", 1, 2),

	/**
	 * "0 0 0/1" fires at minute 0 of every hour, so the job runs once an hour.
	 */
	DB_TOP_SIZE("com.wellebex.lightdb.agent.task.timing.databasetask.TopObjectStatisticTask", "top数据库,表，索引大小采集", "0 0 0/1 * * ?", 1, 2),

	HEARTBEAT("com.wellebex.lightdb.manager.service.impl.heartbeat.HeartBeatTask", "agent心跳检测", "*/60 * * * * ?", 1, 3),

	/**
	 * Fires once a day at 01:00:00.
	 */
	CLEAN_DATA("com.wellebex.lightdb.manager.service.impl.database.CleanDataTask", "清理数据", "0 0 1 * * ?", 1, 3),

	Db_LOG_KEYWORDS("com.wellebex.lightdb.manager.service.impl.database.DbLogKeyWordsTask", "数据库日志关键字", "0 0/10 * * * ?", 1, 3),

	EM_LOG("com.wellebex.lightdb.manager.service.impl.host.EmLogTask", "em日志采集", "0 0/10 * * * ?", 1, 3),

	HOST_NORMAL_CONFIG("com.wellebex.lightdb.agent.task.timing.hosttask.HostNormalConfigTask", "采集主机配置信息", "0 0/10 * * * ?", 1, 1),

	SYNC_SAMPLE_ACTIVITY_HISTORY("com.wellebex.lightdb.agent.task.timing.databasetask.SampleActivityHistorySyncTask", "sample_activity_history数据同步", "0 0/1 * * * ?", 1, 2);


	/**
	 * Holds a fully qualified class name, and no two constants share one.
	 */
	private final String cronKey;
	private final String taskExplain;
	private final String cronExpression;
	/**
	 * Only the values 0 and 1 occur among the constants.
	 */
	private final Integer editType;
	/**
	 * Only the values 1, 2 and 3 occur among the constants.
	 */
	private final Integer cronType;

	/**
	 * Arguments arrive as key, description, expression, editType, cronType. The body assigns them
	 * in a different order, but each one goes to its matching field.
	 */
	MissionEnum(String cronKey, String taskExplain, String cronExpression, Integer editType, Integer cronType) {
		this.cronKey = cronKey;
		this.cronExpression = cronExpression;
		this.taskExplain = taskExplain;
		this.editType = editType;
		this.cronType = cronType;
	}

	public Integer getEditType() { return editType; }

	public String getCronKey() {
		return cronKey;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public String getTaskExplain() {
		return taskExplain;
	}

	public Integer getCronType() {
		return cronType;
	}
}
