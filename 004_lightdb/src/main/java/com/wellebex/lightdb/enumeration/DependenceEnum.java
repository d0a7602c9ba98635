/*
 * Lists the libraries a check looks for and turns them into CheckItem tree rows for a JavaFX tree
 * view. Each constant also holds a level and an installed flag that the setters change on the
 * shared constant itself.
 */
package com.wellebex.lightdb.enumeration;

import com.wellebex.lightdb.dto.CheckItem;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

public enum DependenceEnum {

  READLINE("readline"),
  ZLIB("zlib"),
  PAM("pam"),
  LIBXML2("libxml2"),
  LIBXSLT("libxslt"),
  OPENLDAP("openldap"),
  OPENSSL("openssl"),
  UUID("uuid");

  private String name;

  /**
   * Starts null and stays null until setLevel is called.
   */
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

  private DependenceEnum(String name) {
    this.name = name;
  }


  /**
   * Builds a new list on each call with one TreeItem per constant in declaration order, eight rows
   * from readline to uuid. Each row copies the level held at call time, so later setLevel calls do
   * not reach rows already built.
   */
  public static List<TreeItem<CheckItem>> toArrayList() {
    List<TreeItem<CheckItem>> list = new ArrayList<>();
    for (DependenceEnum dependenceEnum : DependenceEnum.values()) {
      CheckItem checkItem = new CheckItem();
      checkItem.setName(dependenceEnum.getName());
      checkItem.setLevel(dependenceEnum.getLevel());
      list.add(new TreeItem<>(checkItem));
    }
    return list;
  }
}
