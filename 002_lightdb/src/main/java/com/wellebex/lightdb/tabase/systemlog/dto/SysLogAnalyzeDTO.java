package com.wellebex.lightdb.tabase.systemlog.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * The filter of the operation-log statistics: date range, menu and menu rank.
 */
@Data
public class SysLogAnalyzeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startDate;

    private String endDate;

    private String menuCode;

    /**
     * This is an Integer, so null means no rank was given.
     */
    private Integer menuRank;

}
