/*
 * Filters by connection address and name, run status, applying user id and cluster id.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemSqlProcessOrderDto {

    private String ip;

    private Integer port;

    private String connectionName;

    private Integer runStatus;

    private Long applyUserId;

    private Integer clusterId;
}
