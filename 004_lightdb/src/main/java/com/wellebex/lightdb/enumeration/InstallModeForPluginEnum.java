package com.wellebex.lightdb.enumeration;

/**
 * Install mode (InstallModeEnum name) as handed to the init and modify scripts.
 */
public enum InstallModeForPluginEnum {
  SINGLE("single"), HIGH_AVAILABLE("ha"), DISTRIBUTED_CLUSTER("distributed");

  private String msg;

  InstallModeForPluginEnum(String msg) {
    this.msg = msg;
  }

  /**
   * Compares the constant name exactly, so case matters; null or unknown names give "single", e.g.
   * "HIGH_AVAILABLE" gives "ha".
   */
  public static String getMsgByCode(String installMode) {
    for (InstallModeForPluginEnum pluginEnum : InstallModeForPluginEnum.values()) {
      if (pluginEnum.name().equals(installMode)) {
        return pluginEnum.msg;
      }
    }
    return SINGLE.msg;
  }
}
