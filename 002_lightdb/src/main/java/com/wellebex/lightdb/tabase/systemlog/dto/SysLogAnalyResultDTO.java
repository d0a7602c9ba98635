package com.wellebex.lightdb.tabase.systemlog.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * One operation-log statistics row: code and name, day and count.
 */
@Data
public class SysLogAnalyResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String day;

    /**
     * This is a Long, so a row with no count carries null rather than 0.
     */
    private Long num;

}
