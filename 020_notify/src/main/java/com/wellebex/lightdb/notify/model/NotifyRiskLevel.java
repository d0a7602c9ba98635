package com.wellebex.lightdb.notify.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A risk level: how (contactType) and how often (notifyInterval) its alarms are sent (notify_risk_level row).
 */
@Data
public class NotifyRiskLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private String riskLevelCode;

    /**
     * NotifyConfig keys levels by this name, so a repeated name hides all but one row.
     */
    private String riskLevelName;

    private String contactType;

    private Integer notifyInterval;

    private String taCode;

}
