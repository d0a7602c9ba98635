/*
 * Request object carrying one cluster id, with accessors generated by Lombok.
 */
package com.wellebex.lightdb.backman.dto;

import lombok.Data;

@Data
public class BackupInstanceRequestDto {
    /**
     * 集群id
     */
    private Integer clusterId;
}
