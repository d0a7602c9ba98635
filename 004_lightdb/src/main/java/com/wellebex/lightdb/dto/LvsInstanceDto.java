/*
 * Mutable table row for one LVS node: name, VIP, port and host as strings, plus an id, a flag, a
 * server type and an operate flag that starts true.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ServerTypeEnum;

/**
 * One LVS node (VIP, port, host) in the LVS table.
 */
public class LvsInstanceDto {

  private String name;

  private String vip;

  private String port;

  private String hostIp;

  /**
   * A wrapper type, so it is null after the no-arg or name-only constructor; the full constructor
   * boxes an int, so it is set there.
   */
  private Integer id;

  /**
   * Null until set, unless the full constructor boxes a boolean into it.
   */
  private Boolean flag;

  /**
   * Null after the two shorter constructors; only the full constructor or the setter fills it.
   */
  private ServerTypeEnum typeEnum;

  /**
   * 操作框 默认true
   */
  private Boolean operate = true;

  public LvsInstanceDto() {
  }

  public LvsInstanceDto(String name) {
    this.name = name;
  }

  /**
   * All seven fields are set here; operate keeps its initializer value of true.
   */
  public LvsInstanceDto(String name, String vip, String port, String hostIp, int id, boolean flag, ServerTypeEnum typeEnum) {
    this.name = name;
    this.vip = vip;
    this.port = port;
    this.hostIp = hostIp;
    this.id = id;
    this.flag = flag;
    this.typeEnum = typeEnum;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVip() {
    return vip;
  }

  public void setVip(String vip) {
    this.vip = vip;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getHostIp() {
    return hostIp;
  }

  public void setHostIp(String hostIp) {
    this.hostIp = hostIp;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Boolean getFlag() {
    return flag;
  }

  public void setFlag(Boolean flag) {
    this.flag = flag;
  }

  public ServerTypeEnum getTypeEnum() {
    return typeEnum;
  }

  public void setTypeEnum(ServerTypeEnum typeEnum) {
    this.typeEnum = typeEnum;
  }

  public Boolean getOperate() {
    return operate;
  }

  public void setOperate(Boolean operate) {
    this.operate = operate;
  }
}
