/*
 * Cluster-info record plus a role name string; Lombok generates its accessors.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class LemInstanceClusterInfoCustom extends LemInstanceClusterInfo{

    private String instanceRoleName;
}
