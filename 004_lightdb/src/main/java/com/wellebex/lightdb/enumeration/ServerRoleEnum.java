/*
 * Names the server roles with their lower-case text and can turn text back into a role.
 */
package com.wellebex.lightdb.enumeration;

/**
 * 服务器角色
 *
 */
public enum ServerRoleEnum {
  PRIMARY("primary"), STANDBY("standby"), WITNESS("witness");

  private String name;

  ServerRoleEnum(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Matches while ignoring case, so "Primary" and "STANDBY" both resolve; unknown text or null
   * returns null.
   */
  public static ServerRoleEnum getServerRoleEnum(String name) {
    for (ServerRoleEnum serverRoleEnum : ServerRoleEnum.values()) {
      if (serverRoleEnum.getName().equalsIgnoreCase(name)) {
        return serverRoleEnum;
      }
    }
    return null;
  }

}
