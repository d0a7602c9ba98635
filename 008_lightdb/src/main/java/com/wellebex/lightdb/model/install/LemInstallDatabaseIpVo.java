/*
 * Lombok @Data holder linking an install record id and a host id to a host IP, ltHome, ltBase and
 * database version.
 */
package com.wellebex.lightdb.model.install;

import lombok.Data;

@Data
public class LemInstallDatabaseIpVo {

    private Integer installDatabaseId;

    private Integer hostId;

    private String hostIp;

    private String ltHome;

    private String ltBase;

    private String dbVersion;
}
