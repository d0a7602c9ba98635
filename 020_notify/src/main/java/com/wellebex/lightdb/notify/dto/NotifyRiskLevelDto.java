/*
 * Carries a risk level between callers and NotifyRiskLevelService and adds pageNum and pageSize;
 * unlike in NotifyRiskLevel, its id is a String.
 */
package com.wellebex.lightdb.notify.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A risk level query or record, with paging.
 */
@Data
public class NotifyRiskLevelDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String riskLevelCode;

    private String riskLevelName;

    private String contactType;

    private Integer notifyInterval;

    private String taCode;

    private Integer pageNum;

    private Integer pageSize;

}
