/*
 * Three statement kinds that change data, UPDATE, DELETE and INSERT, with no query kind.
 */
package com.wellebex.lightdb.comparison.enums;

public enum SqlTypeEnum {
  UPDATE,
  DELETE,
  INSERT
}
