/*
 * Extends the full-database sync record with source and target IP-port strings for display.
 */
package com.wellebex.lightdb.comparison.model;

public class MultiCompareFullDatabaseSyncDTO extends MultiCompareFullDatabaseSync {
    private String sourceIpPort;
    private String targetIpPort;

    public String getSourceIpPort() {
        return sourceIpPort;
    }

    public void setSourceIpPort(String sourceIpPort) {
        this.sourceIpPort = sourceIpPort;
    }

    public String getTargetIpPort() {
        return targetIpPort;
    }

    public void setTargetIpPort(String targetIpPort) {
        this.targetIpPort = targetIpPort;
    }

    /**
     * Appends this class's block directly after the parent's text, with no separator between them.
     */
    @Override
    public String toString() {
        return super.toString() +
                "MultiCompareFullDatabaseSyncDTO{" +
                "sourceIpPort='" + sourceIpPort + '\'' +
                ", targetIpPort='" + targetIpPort + '\'' +
                '}';
    }
}
