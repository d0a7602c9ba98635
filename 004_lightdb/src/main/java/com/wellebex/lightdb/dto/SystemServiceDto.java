/*
 * Records one operating-system service check: the service name, whether it is installed, the value
 * found, the value expected and the constraint level given to the result.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

/**
 * 操作系统服务Dto
 *
 */
public class SystemServiceDto {

  private String name;

  /**
   * A Boolean object rather than a boolean, so it is null, not false, until set, and unboxing it
   * before then throws NullPointerException.
   */
  private Boolean installed;

  private String currentValue;

  private String expectValue;

  private ConstraintLevelEnum level;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean getInstalled() {
    return installed;
  }

  public void setInstalled(Boolean installed) {
    this.installed = installed;
  }

  public ConstraintLevelEnum getLevel() {
    return level;
  }

  public void setLevel(ConstraintLevelEnum level) {
    this.level = level;
  }

  public String getCurrentValue() {
    return currentValue;
  }

  public void setCurrentValue(String currentValue) {
    this.currentValue = currentValue;
  }

  public String getExpectValue() {
    return expectValue;
  }

  public void setExpectValue(String expectValue) {
    this.expectValue = expectValue;
  }
}
