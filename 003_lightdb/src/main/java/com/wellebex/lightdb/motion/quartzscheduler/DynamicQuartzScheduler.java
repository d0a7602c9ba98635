/*
 * Loads the scheduled task configurations at startup and registers each of them with Quartz, only
 * when etl.global.runModel is "1". After injection, the PostConstruct method gets a scheduler from
 * a StdSchedulerFactory, then clears and starts it. For each config it builds a JobService job and
 * a cron trigger, both named and grouped by the task main id. A config that the scheduler rejects,
 * or whose cron expression fails to parse, is logged and skipped, so the remaining tasks still
 * load.
 */
package com.wellebex.lightdb.motion.quartzscheduler;

import com.wellebex.lightdb.motion.entity.TaskConfigEntity;
import com.wellebex.lightdb.motion.service.TaskConfigService;

import java.text.ParseException;
import java.util.List;

import javax.annotation.PostConstruct;

import lombok.SneakyThrows;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class DynamicQuartzScheduler {

    private final static Logger log = LoggerFactory.getLogger(DynamicQuartzScheduler.class);

    @Autowired
    private TaskConfigService taskConfigService;

    @SneakyThrows
    @PostConstruct
    public void restDynamicQuartzScheduler(){

        SchedulerFactory schedulerFactory = new StdSchedulerFactory();

        Scheduler scheduler = schedulerFactory.getScheduler();
        // Clearing removes jobs and triggers the scheduler already holds, so scheduling under the
        // same keys does not fail with ObjectAlreadyExistsException.
        scheduler.clear();
        scheduler.start();

        List<TaskConfigEntity> taskConfigEntities = taskConfigService.getSchedule();

        taskConfigEntities.forEach(t -> {
            try {

                String taskMainId = t.getTaskMainId();

                //将任务及其触发器放入调度器
                JobDetail jobDetail = new JobDetailImpl(taskMainId, taskMainId, JobService.class);
                // The id goes into the job data map because Quartz builds a fresh JobService for
                // each run, and that job reads it back under this same key.
                jobDetail.getJobDataMap().put("taskMainId", taskMainId);
                // The cron expression is parsed here, and an invalid one throws ParseException,
                // which is caught below.
                Trigger trigger = new CronTriggerImpl(taskMainId, taskMainId, t.getTaskConfigValue());
                // Two configs with the same taskMainId produce the same job key, so the second one
                // fails here with a SchedulerException and is logged.
                scheduler.scheduleJob(jobDetail, trigger);
            } catch (SchedulerException e) {
                log.error("任务号:{} 的任务加载异常 schedulerException:{}", t.getTaskMainId(), e);
            } catch (ParseException e) {
                log.error("任务号:{} 的调度时间配置信息：{} 错误：{} parseException:{}", t.getTaskMainId(), t.getTaskConfigValue(), e);
            }
        });

    }
}
