/*
 * Size of one shard and the IP of its host.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class TableDetailCanopyDto {
    private Long shardSize;

    private String shardIp;
}
