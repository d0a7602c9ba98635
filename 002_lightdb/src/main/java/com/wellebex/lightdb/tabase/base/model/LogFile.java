package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

import lombok.Data;

/**
 * A server log file that can be downloaded (log_file row).
 */
@Data
public class LogFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String fileName;

    private String filePath;

    private Long serverId;

    /**
     * The dates are kept as strings.
     */
    private String beginDate;

    private String endDate;

}
