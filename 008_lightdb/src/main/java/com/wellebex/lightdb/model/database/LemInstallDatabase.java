/*
 * Holds one database installation's host IDs, install paths, version and timestamps; Lombok @Data
 * generates accessors, equals and hashCode.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemInstallDatabase {

    private Integer installDatabaseId;
    private Integer hostId;
    private Integer hostIdIncr;
    private String ltHome;
    private String ltBase;
    private Date createTime;
    private Date updateTime;
    private String dbVersion;
}
