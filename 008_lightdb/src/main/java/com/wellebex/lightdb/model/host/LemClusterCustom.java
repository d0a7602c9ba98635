/*
 * Adds instance count, developer mode and cluster type name to LemCluster; equals and hashCode
 * compare only these three fields.
 */
package com.wellebex.lightdb.model.host;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LemClusterCustom extends LemCluster {

    private Integer instanceCount;

    private String developerMode;

    private String clusterTypeName;
}
