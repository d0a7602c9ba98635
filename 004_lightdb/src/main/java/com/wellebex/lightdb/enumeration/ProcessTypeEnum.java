/*
 * Names the two workload kinds, OLAP and OLTP, as plain constants with no data.
 */
package com.wellebex.lightdb.enumeration;

public enum ProcessTypeEnum {

  OLAP, OLTP;
}
