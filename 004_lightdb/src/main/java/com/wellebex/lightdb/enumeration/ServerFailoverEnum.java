package com.wellebex.lightdb.enumeration;

/**
 * Failover of a standby; the value is the promotion priority handed to the cluster scripts
 * (0: never promoted).
 */
public enum ServerFailoverEnum {
  /**
   * NONE and NOT_PROMOTE both give "0", so neither is ever promoted.
   */
  NONE("none", "0"), PROMOTE("promote", "100"), NOT_PROMOTE("not promote", "0");

  private String name;
  private String value;

  ServerFailoverEnum(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  /**
   * Matches the display name ignoring case, e.g. "Promote" gives "100"; null or unknown names give
   * NONE's "0".
   */
  public static String getValue(String name) {
    for (ServerFailoverEnum serverFailoverEnum : ServerFailoverEnum.values()) {
      if (serverFailoverEnum.getName().equalsIgnoreCase(name)) {
        return serverFailoverEnum.value;
      }
    }
    return NONE.value;
  }
}
