/*
 * Record of one SQL statement being processed: instance address, connection id, system and manual
 * results, SQL text, suggestion, handler, timing and run status. Lombok generates the accessors.
 */
package com.wellebex.lightdb.dto;

import java.util.Date;

import lombok.Data;

/**
 * process run sql record
 */
@Data
public class LemProcessRunSqlDto {
    private String ip;
    private Integer port;
    private Integer dbConnectionMsgId;
    private Integer systemProcessResult;
    private Integer manualProcessResult;
    private String sqlContent;
    private String optimizeSuggestion;
    private Date manualProcessTime;
    private Long processUserId;
    private Long processId;
    private Integer runStatus;
    private String lemSqlProcessOrderTsv;
    private Date updateTime;
}
