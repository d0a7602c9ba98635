/*
 * Plain bean for one required-library check, holding its name, the constraint level it got and
 * whether it is installed; these start as null, null and false.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ConstraintLevelEnum;

public class DependenceDto {

  private String name;

  private ConstraintLevelEnum level;

  private boolean installed;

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

  public boolean isInstalled() {
    return installed;
  }

  public void setInstalled(boolean installed) {
    this.installed = installed;
  }

}
