/*
 * Names the three deployment modes: single node, high availability and distributed cluster.
 */
package com.wellebex.lightdb.enumeration;

public enum InstallModeEnum {

  SINGLE, HIGH_AVAILABLE, DISTRIBUTED_CLUSTER;
}
