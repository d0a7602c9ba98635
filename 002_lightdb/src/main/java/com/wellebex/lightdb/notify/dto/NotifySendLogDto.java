package com.wellebex.lightdb.notify.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A sent-notification log query or record: who and what was sent, its results, the time range, sorting and paging.
 */
@Data
public class NotifySendLogDto implements Serializable {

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

    /**
     * The log used both as a query and as a record: the send fields, the status codes, the time
     * range, sorting and paging.
     */
    private Short messageSendStatus;

    private Short messageOperateStatus;

    private String startTime;

    private String endTime;

    private String sort;

    private String order;

    /**
     * A primitive, so it is false when a request leaves it out.
     */
    private boolean onlyCount;

    private Integer pageNum;

    private Integer pageSize;

}
