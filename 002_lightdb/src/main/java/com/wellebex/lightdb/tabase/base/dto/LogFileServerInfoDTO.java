package com.wellebex.lightdb.tabase.base.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * A log file joined with the server it lives on, for downloading over SFTP.
 */
@Data
public class LogFileServerInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String fileName;

    private String filePath;

    private String beginDate;

    private String endDate;

    /**
     * The server's address and login come with the file, so one row is enough to open the SFTP
     * connection.
     */
    private String serverIp;

    private String serverUser;

    private String serverPasswd;

}
