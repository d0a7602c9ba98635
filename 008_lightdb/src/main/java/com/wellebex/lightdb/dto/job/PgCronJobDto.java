/*
 * One pg_cron job or run record, adding job, run and node fields to the inherited instance
 * ip/port.
 */
package com.wellebex.lightdb.dto.job;

import com.wellebex.lightdb.dto.InstanceIpPortDto;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: pg_cron定时任务类
 */
@Data
public class PgCronJobDto extends InstanceIpPortDto {

    private Integer hostId;

    private Long runid;

    private String hostIp;

    private String jobname;

    private String command;

    private Long jobid;

    private String returnMessage;

    private String nodename;

    // a non-blank node name also fills the inherited instance ip/port
    public void setNodename(String nodename){
        // @Data does not generate a setter that is already written, so every assignment passes
        // through here.
        this.nodename = nodename;
        // Null or blank names are still stored but leave the inherited ip/port unchanged.
        if (StringUtils.isNotBlank(nodename)) {
            this.setInstanceIpPort(nodename);
        }
    }


}
