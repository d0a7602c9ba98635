/*
 * Carries the filter fields for a paged query, database host, database type and connection name,
 * on top of whatever PageQueryBean provides, through plain getters and setters.
 */
package com.wellebex.lightdb.comparison.model;

public class DatabaseInfoQueryReqVo extends PageQueryBean {

    private String databaseHost;
    private String databaseType;
    private String connectName;


    public String getDatabaseHost() {
        return databaseHost;
    }

    public void setDatabaseHost(String databaseHost) {
        this.databaseHost = databaseHost;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getConnectName() {
        return connectName;
    }

    public void setConnectName(String connectName) {
        this.connectName = connectName;
    }



}
