/*
 * Quartz job that starts one configured task each time it fires, passing the task main id from its
 * job data to the task main service.
 */
package com.wellebex.lightdb.motion.quartzscheduler;

import com.wellebex.lightdb.event.GlobalApplicationContext;
import com.wellebex.lightdb.motion.service.TaskMainService;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobService implements Job {

    private final static Logger log = LoggerFactory.getLogger(JobService.class);

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        JobDataMap dataMap = jobExecutionContext.getMergedJobDataMap();
        // The merged map combines job and trigger data; the id was put into the job data when the
        // job was scheduled.
        String taskMainId = (String) dataMap.get("taskMainId");

        try {
            // The service is fetched by bean name from a static context because Quartz creates
            // this class itself, outside Spring injection.
            TaskMainService taskMainService = (TaskMainService) GlobalApplicationContext.context.getBean("taskMainServiceImpl");
            taskMainService.postStartTask(taskMainId);
        } catch (RuntimeException e) {
            // Runtime failures are only logged, so a failed run never surfaces to Quartz as a
            // JobExecutionException.
            log.error("定时任务执行失败:{}", e);
        }
    }
}
