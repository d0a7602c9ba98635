/*
 * Pairs a cluster id with the id of one instance in it.
 */
package com.wellebex.lightdb.dto.database;

import lombok.Data;

@Data
public class LemInstanceHaDTO {

    private Integer clusterId;

    private Integer instanceId;
}
