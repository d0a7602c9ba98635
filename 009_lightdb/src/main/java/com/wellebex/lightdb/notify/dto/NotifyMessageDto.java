package com.wellebex.lightdb.notify.dto;

import lombok.Data;

/**
 * A notification to send: who raised it (host, cron port, tenant code), its risk level and its text.
 */
@Data
public class NotifyMessageDto {

    private String messageId;

    private String hostIp;

    private Integer cronPort;

    private String taCode;

    private String riskLevelCode;

    private Integer interval;

    private String title;

    private String content;
}
