package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A log file as the log file page edits it; logDateRange holds the begin and end dates.
 */
@Data
public class LogFileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String fileName;

    private String filePath;

    /**
     * The server the file lives on, the same field as in LogFile.
     */
    private Long serverId;

    private String[] logDateRange;

}
