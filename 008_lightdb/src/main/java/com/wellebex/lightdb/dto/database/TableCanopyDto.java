/*
 * Per-table shard summary: name, database, total shard size and two inclination values.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class TableCanopyDto {
    private String tableName;

    private int totalShardSize;

    private String dbName;

    private double tableInclination;

    private double shardInclination;
}
