/*
 * Names five transfer states as plain constants, with no fields and no lookup.
 */
package com.wellebex.lightdb.enumeration;

public enum ServerTransferStatusEnum {
  START,
  TRANSMITTING,
  END,
  SUCCESS,
  FAIL;


}
