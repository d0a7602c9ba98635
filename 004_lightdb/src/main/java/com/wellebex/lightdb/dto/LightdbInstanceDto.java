/*
 * Mutable table row for one instance, with name, location and port held as strings plus an operate
 * flag that starts true.
 */
package com.wellebex.lightdb.dto;

/**
 * One database instance (location and port) in the instance tables.
 */
public class LightdbInstanceDto {

  private String name;

  private String location;

  private String port;

  /**
   * 操作框 默认true
   */
  private Boolean operate = true;

  public LightdbInstanceDto() {
  }

  /**
   * Leaves location and port null; operate still starts true through its field initializer.
   */
  public LightdbInstanceDto(String name) {
    this.name = name;
  }

  /**
   * The port stays a string, so the row shows whatever text was entered and callers parse it.
   */
  public LightdbInstanceDto(String name, String location, String port) {
    this.name = name;
    this.location = location;
    this.port = port;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public Boolean getOperate() {
    return operate;
  }

  public void setOperate(Boolean operate) {
    this.operate = operate;
  }
}
