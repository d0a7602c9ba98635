/*
 * Holds the install, data and WAL directories and a license path as strings. The log and archive
 * directories and the tablespaces are held as MainFileDirectoryItemVo values. Accessors are
 * hand-written and only get or set. No field has a default, so any value that is never set reads
 * back as null.
 */
package com.wellebex.lightdb.model.database.vo;

import java.util.List;

public class MainFileDirectoryVo {

    private String installDirectory;
    private String dataDirectory;
    private String walDirectory;
    /**
     * Unlike the three directories above, the log and archive entries are MainFileDirectoryItemVo
     * objects rather than single strings.
     */
    private MainFileDirectoryItemVo logDirectory;
    private MainFileDirectoryItemVo archiveDirectory;
    /**
     * Null, not empty, until setTableSpaces is called. The setter keeps the caller's list itself,
     * so later edits to that list show up through getTableSpaces.
     */
    private List<MainFileDirectoryItemVo> tableSpaces;

    private String licensePath;

    public String getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public String getInstallDirectory() {
        return installDirectory;
    }

    public void setInstallDirectory(String installDirectory) {
        this.installDirectory = installDirectory;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public String getWalDirectory() {
        return walDirectory;
    }

    public void setWalDirectory(String walDirectory) {
        this.walDirectory = walDirectory;
    }

    public MainFileDirectoryItemVo getLogDirectory() {
        return logDirectory;
    }

    public void setLogDirectory(MainFileDirectoryItemVo logDirectory) {
        this.logDirectory = logDirectory;
    }

    public MainFileDirectoryItemVo getArchiveDirectory() {
        return archiveDirectory;
    }

    public void setArchiveDirectory(MainFileDirectoryItemVo archiveDirectory) {
        this.archiveDirectory = archiveDirectory;
    }

    public List<MainFileDirectoryItemVo> getTableSpaces() {
        return tableSpaces;
    }

    public void setTableSpaces(List<MainFileDirectoryItemVo> tableSpaces) {
        this.tableSpaces = tableSpaces;
    }
}
