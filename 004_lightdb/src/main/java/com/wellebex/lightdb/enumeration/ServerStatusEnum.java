package com.wellebex.lightdb.enumeration;

/**
 * Replication status of a server: none for primary and witness, sync or async for a standby.
 */
public enum ServerStatusEnum {
  NONE("none"), SYNC("sync"), ASYNC("async");

  /**
   * Lower-case text, not the constant name.
   */
  private String name;

  ServerStatusEnum(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
