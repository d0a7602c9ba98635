package com.wellebex.lightdb.enumeration;

/**
 * High availability with or without a virtual IP.
 */
public enum VipModeEnum {
  /**
   * getName gives the hyphenated text, e.g. "non-vip", not the constant name.
   */
  VIP_MODE("vip"), NON_VIP_MODE("non-vip");

  private String name;

  VipModeEnum(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
