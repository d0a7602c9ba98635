package com.wellebex.lightdb.utils;

import org.springframework.scheduling.support.CronExpression;

/**
 * Cron expressions as the scheduler (CronTrigger) reads them.
 */
public class CronUtil {

    /**
     * Spring wants six fields with seconds first, so a five-field crontab line is invalid.
     */
    public static boolean isValid(String cronExpression) {
        return CronExpression.isValidExpression(cronExpression);
    }
}
