/*
 * Ranks check results by severity, from OK (0) to ERROR (4); each value equals the constant's
 * ordinal.
 */
package com.wellebex.lightdb.enumeration;

public enum ConstraintLevelEnum {

  OK(0),IGNORE(1),UNKNOWN(2),WARNING(3),ERROR(4);

  private Integer value;

  ConstraintLevelEnum(Integer value) {
    this.value = value;
  }

  public Integer getValue() {
    return value;
  }
  
}
