/*
 * Holds one task record as a mutable bean whose getters, setters, equals, hashCode and toString
 * come from Lombok's @Data; all fields are wrapper types or strings, so unset values stay null,
 * not zero.
 */
package com.wellebex.lightdb.tabase.task.model;

import lombok.Data;

@Data
public class Task {
    private Integer id;
    private String tenantCode;
    private String taskCode;
    private String taskTitle;
    private String taskContent;
    private Integer schemeId;
    private Integer schemeIdIncr;
    private String taskType;
    private String contactType;
    private String taskSource;
    private String taskTime;
    private String businUrl;
    private String openMode;
    private String executeData;
    private Integer createUserId;
    private Integer createUserIdIncr;
    private String confirmOpinion;
    private String taskStatus;
    /**
     * Timestamps are plain strings; nothing here parses or checks their format.
     */
    private String createDatetime;
    private String modifyDatetime;
    private String businTime;
    private String taCode;
    private Integer userId;
    private String hostIp;
    private Integer cronPort;
}
