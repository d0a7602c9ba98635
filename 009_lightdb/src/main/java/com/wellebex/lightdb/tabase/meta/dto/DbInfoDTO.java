/*
 * Holds the parts of a database connection as separate strings: protocol, sub-protocol, host
 * address, port, database name, sid and service name. Setters store values as given and getters
 * return them unchanged. Nothing here joins the parts together or checks them.
 */
package com.wellebex.lightdb.tabase.meta.dto;

/**
 * Unlike its neighbouring DTOs it does not implement Serializable.
 */
public class DbInfoDTO {

    private String protocol;
    private String subProtocol;
    private String ip;
    /**
     * Stored as a String, so nothing here ensures it is numeric or within the valid port range.
     */
    private String port;
    private String dbName;
    private String sid;
    private String serviceName;

    public String getProtocol() {
        return protocol;
    }

    public String getSubProtocol() {
        return subProtocol;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getSid() {
        return sid;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSubProtocol(String subProtocol) {
        this.subProtocol = subProtocol;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
