/*
 * Adds a host IP string to LemInstallDatabase's fields, read and written through plain accessors.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.database.LemInstallDatabase;

public class LemInstallDatabaseCustom extends LemInstallDatabase {

    private String hostIp;

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(final String hostIp) {
        this.hostIp = hostIp;
    }
}
