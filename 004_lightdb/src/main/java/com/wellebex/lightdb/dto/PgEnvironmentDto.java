/*
 * Plain bean for one environment check, holding a name, the constraint level it got and whether
 * the item exists; existed starts false and the rest null.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

public class PgEnvironmentDto {


  private String name;

  private ConstraintLevelEnum level;

  private boolean existed;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ConstraintLevelEnum getLevel() {
    return level;
  }

  public void setLevel(ConstraintLevelEnum level) {
    this.level = level;
  }

  public boolean isExisted() {
    return existed;
  }

  public void setExisted(boolean existed) {
    this.existed = existed;
  }

}
