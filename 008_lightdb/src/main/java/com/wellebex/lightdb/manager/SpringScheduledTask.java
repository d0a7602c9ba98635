/*
 * Registers per-host scheduled jobs that are stored as rows and resolved to Spring beans.
 * insertSpringScheduledCron builds one row for each MissionEnum constant whose cron type matches
 * the argument. It then deletes any rows already stored for the same host IP, port and type, and
 * saves the new list. runSpringScheduledCron later reads those rows back, looks up each row's
 * class name as a bean, and adds it to the registrar. Each job's trigger re-reads the stored cron
 * expression before every run, so a changed expression is used for the next run without
 * re-registering. Rows must be inserted before run is called; with no rows, nothing is registered
 * and only a log line is written.
 */
package com.wellebex.lightdb.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Throwables;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.manager.database.service.ScheduelTaskService;
import com.wellebex.lightdb.mapper.lightdb.LemHostMapper;
import com.wellebex.lightdb.mapper.lightdb.ScheduelAgentMapper;
import com.wellebex.lightdb.model.MissionEnum;
import com.wellebex.lightdb.model.SpringScheduledCron;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;

@Service
public class SpringScheduledTask {

    private static Logger logger = LoggerFactory.getLogger(SpringScheduledTask.class);

    private final LemHostMapper lemHostMapper;

    private final ScheduelAgentMapper scheduelAgentMapper;

    private final ScheduelTaskService scheduelTaskService;

    /**
     * Used only to resolve each row's cron key, taken as a class name, to a bean instance.
     */
    @Autowired
    private ApplicationContext context;

    /**
     * Every row built by insertSpringScheduledCron gets this status.
     */
    private static final Integer DEFAULT_STATUS = 1;

    public void insertSpringScheduledCron(String cronHostIp, Integer cronPort,Integer cronType) {
        List<SpringScheduledCron> saveList = new ArrayList<>();
        for (MissionEnum missionEnum : MissionEnum.values()) {
            // A constant is kept only when its cron type matches the argument; if none match,
            // saveList stays empty and an empty list is passed to the batch insert.
            if (cronType == missionEnum.getCronType()) {
                SpringScheduledCron cron = new SpringScheduledCron();
                cron.setStatus(DEFAULT_STATUS);
                // The host id is looked up from the IP inside the loop, so one lookup runs for
                // each matching constant. This lookup happens before the data-source switch below.
                Integer hostId=lemHostMapper.getHostIdByHostIp(cronHostIp);
                cron.setHostId(hostId);
                cron.setHostIp(cronHostIp);
                cron.setCronType(missionEnum.getCronType());
                cron.setCronPort(cronPort);
                cron.setCronKey(missionEnum.getCronKey());
                cron.setCronExpression(missionEnum.getCronExpression());
                cron.setTaskExplain(missionEnum.getTaskExplain());
                cron.setEditType(missionEnum.getEditType());
                saveList.add(cron);
            }

        }

        // The data source is set to "default" before the count, delete and insert that follow.
        DBContextHolder.setTargetDataSource("default");
        // Replace semantics: with, say, two old rows for this IP, port and type, both are deleted
        // and only the freshly built list remains.
        if (scheduelAgentMapper.countScheduleCrons(cronHostIp,cronPort,cronType) > 0) {
            scheduelAgentMapper.deleteByHostIpcronPortcronType(cronHostIp,cronPort,cronType);
        }
        scheduelTaskService.batchInsertScheduleCrons(saveList);
    }

    public void runSpringScheduledCron(String cronHostIp, Integer cronPort,Integer cronType, ScheduledTaskRegistrar taskRegistrar) {
        // Arguments go in the order type, port, IP, unlike the IP, port, type order used when
        // inserting.
        List<SpringScheduledCron> cronList = scheduelAgentMapper.queryByCornPortAndCornTypeAndHostIp(cronType,cronPort,cronHostIp);
        if (CollectionUtils.isNotEmpty(cronList)) {
            for (SpringScheduledCron springScheduledCron : cronList) {
                Object task;
                try {
                    // The cron key must be a fully qualified class name. If a class is missing,
                    // the exception leaves the loop, so later rows are not registered while
                    // earlier ones stay added.
                    Class<?> clazz = Class.forName(springScheduledCron.getCronKey());
                    // Spring's getBean by type throws a BeansException when there is no bean, or
                    // more than one, of that class; both cases get the same message.
                    task = context.getBean(clazz);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("spring_scheduled_cron表数据" + springScheduledCron.getCronKey() + "有误", e);
                } catch (BeansException b) {
                    throw new IllegalArgumentException(springScheduledCron.getCronKey() + "未纳入到spring管理", b);
                }
                // The bean is cast to Runnable, and that cast is not inside the try block.
                taskRegistrar.addTriggerTask(
                        // 添加任务内容(Runnable)
                        (Runnable) task,
                        // 设置执行周期(Trigger)
                        triggerContext -> {
                            // 从数据库获取执行周期
                            try {
                                // The row is fetched again by key, host IP and port each time the
                                // scheduler asks for the next run, so the stored expression can
                                // change between runs.
                                SpringScheduledCron realTimeScheduledCron = scheduelTaskService.queryByCornKeyAndHostIdAndCronPort(springScheduledCron.getCronKey(),springScheduledCron.getHostIp(),springScheduledCron.getCronPort());
                                String cronExpression = realTimeScheduledCron.getCronExpression();
                                // CronTrigger works out the next time from the trigger context. An
                                // invalid expression throws here and is caught below, as is a
                                // failed lookup that leaves realTimeScheduledCron null.
                                return new CronTrigger(cronExpression).nextExecutionTime(triggerContext);
                            } catch (Exception e) {
                                logger.warn("下次执行时间读取失败 [{}] [{}] [{}] [{}]", cronHostIp, cronPort, JSON.toJSON(springScheduledCron),
                                    Throwables.getStackTraceAsString(e));
                            }
                            // If the lookup or parse fails, no next run is returned, so the task
                            // stops being scheduled.
                            return null;
                        }
                );
                logger.error("定时任务添加成功 [{}] [{}] [{}]", cronHostIp, cronPort, springScheduledCron.getCronKey());
            }
        } else {
            // No rows for this host and port means no task is added to the registrar.
            logger.error("未找到匹配的定时任务 [{}] [{}]", cronHostIp, cronPort);
        }
    }

    /**
     * The three collaborators come through the constructor, while the application context is
     * field-injected.
     */
    public SpringScheduledTask(final LemHostMapper lemHostMapper, final ScheduelAgentMapper scheduelAgentMapper,
                               final ScheduelTaskService scheduelTaskService) {
        this.lemHostMapper = lemHostMapper;
        this.scheduelAgentMapper = scheduelAgentMapper;
        this.scheduelTaskService = scheduelTaskService;
    }
}
