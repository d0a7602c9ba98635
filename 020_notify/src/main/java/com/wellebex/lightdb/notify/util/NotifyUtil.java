/*
 * Maps alarm-type names to risk-level records held by the Spring bean named "notifyConfig". The
 * string constants are the alarm names a caller passes as keys. getNotifyRiskLevel fetches the
 * bean from the application context on every call and looks the name up in the bean's name-to-code
 * map, so the Spring context must be started before the first call.
 */
package com.wellebex.lightdb.notify.util;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.notify.config.NotifyConfig;
import com.wellebex.lightdb.notify.dto.NotifyRiskLevelDto;

public class NotifyUtil {
    /**
     * Reassigned on each getNotifyRiskLevel call, so it only ever holds the most recently fetched
     * bean.
     */
    private static NotifyConfig notifyConfig;
    //CPU总使用率告警
    public static final String CPU_TOTALUSAGE_ALARM = "cpu总使用率告警";

    //磁盘使用率告警
    public static final String DISK_USAGE = "磁盘使用率告警";

    //内存使用率告警
    public static final String MEMORY_USAGE_PERCENT = "内存使用率告警";

    //日志告警
    public static final String DB_LOG_LEVEL = "日志告警";

    //数据库内置定时任务告警
    public static final String PG_CRON_STATUS_ALARM = "数据库内置定时任务告警";

    //data目录可用空间不足告警
    public static final String DATA_DIRECTORY_INSUFFICIENT_SPACE_ALARM = "data目录可用空间不足告警";

    //逻辑复制状态异常告警
    public static final String REPLICATION_SLOT_LOGICAL_COPY_ALARM = "逻辑复制状态异常告警";

    //ltcluster状态异常告警
    public static final String LT_CLUSTER_STATUS_ALERT = "ltcluster状态异常告警";

    //数据库节点状态异常告警
    public static final String INSTANCE_STATUS_ALERT = "数据库节点状态异常告警";

    //剩余冻结时间(vacuum)告警
    public static final String PERCENT_TOWARDS_EMERGENCY_AUTOVAC = "剩余冻结时间(vacuum)告警";

    //pwr20分钟内没有数据产生告警
    public static final String PWR_ALARM = "pwr20分钟内没有数据产生告警";

    //定时清理任务异常告警
    public static final String CLEAN_DATA = "定时清理任务异常告警";

    //备份失败告警
    public static final String BACKUP_FAILED_ALERT = "备份失败告警";

    //恢复失败告警
    public static final String RESTORE_FAILED_ALERT = "恢复失败告警";

    //数据库日志解析异常告警
    public static final String INSTANCE_DATABASE_LOG = "数据库日志解析异常告警";

    /**
     * @Description: 通过告警类型获取告警风险等级
     */
    public static NotifyRiskLevelDto getNotifyRiskLevel(String riskLevelName) {
        notifyConfig = (NotifyConfig) SpringContextHolder.getBean("notifyConfig");
        // With a standard Map, a name that is not a key, such as a misspelled alarm name, returns
        // null.
        return notifyConfig.getRiskLevelNameToriskLevelCode().get(riskLevelName);
    }

}
