/*
 * Records one sent notification: the recipient, the host IP and cron port, the risk level and
 * contact type used, the message, executeResult and two status codes. startTime, endTime, sort and
 * order are carried beside the row fields.
 */
package com.wellebex.lightdb.notify.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A sent notification (notify_send_log row).
 */
@Data
public class NotifySendLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String messageId;

    private Integer userId;

    private String userName;

    private String hostIp;

    private Integer cronPort;

    private String taCode;

    private String riskLevelCode;

    private String riskLevelName;

    private String contactType;

    private String notifyMessage;

    private String executeResult;

    private Short messageSendStatus;

    private Short messageOperateStatus;

    private String startTime;

    private String endTime;

    private String sort;

    private String order;

}
