/*
 * Records one user operation: who did it, the menu path down to three levels by name and by code,
 * the kind of operation, the client IP, and when the request started and ended.
 */
package com.wellebex.lightdb.base.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Operation log row (the live table of HisSystemLog); null fields are left out of JSON output.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SystemLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Serialized as a string, so JSON clients get the exact id even when it is larger than a
     * JavaScript number can hold exactly.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    private Long id;
    private String tenantCode;
    private Long userId;
    private String username;
    private String firstMenu;
    private String secondMenu;
    private String thridMenu;
    private String firstMenuCode;
    private String secondMenuCode;
    private String thirdMenuCode;
    private Integer operationType;
    private String operationName;
    private String pageName;
    private Integer methodType;
    private String ip;
    private Date operationDatetime;
    private String operationDatetimeShow;
    private Long authUserId;
    private String authName;
    private String exceptionType;
    private String exceptionName;
    //动态校验令牌
    private String recheckToken;
    private Date requestStartTime;
    private Date requestEndTime;
}
