/*
 * Describes one server in the deployment setup: its address, port, mask, sync and failover modes,
 * role, an optional location, its type and transfer state, the LightDB instances it holds and the
 * JavaFX Pane that shows it. Values come in through the constructors or setters and are stored
 * without any checks. Except for operate, every field starts null.
 */
package com.wellebex.lightdb.dto;

import com.wellebex.lightdb.enumeration.ServerTransferStatusEnum;
import com.wellebex.lightdb.enumeration.ServerTypeEnum;

import java.util.List;

import javafx.scene.layout.Pane;

public class ServerInsideDto {

  /**
   * 序号
   */
  private Integer id;
  /**
   * 服务器
   */
  private String name;
  /**
   * IP地址
   */

  private String ipAddress;
  /**
   * 端口号
   */

  private String port;
  /**
   * 子网掩码
   */

  private String mask;
  /**
   * 同步模式
   */

  private String sync;
  /**
   * 故障切换模式
   */
  private String failover;
  /**
   * 现用角色
   */
  private String role;

  /**
   * Only the eleven-argument constructor and setLocation fill this; the ten-argument constructor
   * leaves it null.
   */
  private String location;
  /**
   * 传输状态
   */
  private ServerTransferStatusEnum transferStatusEnum;

  /**
   * 服务器类型
   */
  private ServerTypeEnum typeEnum;

  /**
   * A nullable Boolean, so code that unboxes it must handle a server whose flag was never set.
   */
  private Boolean transfer;

  /**
   * 操作框 默认true
   */
  private Boolean operate = true;

  /**
   * 内部存放实例Dto列表
   */
  private List<LightdbInstanceDto> instanceDtoList;

  /**
   * A UI node is stored next to the data, so this object holds a reference into the JavaFX scene
   * for as long as it lives.
   */
  private Pane pane;

  public ServerInsideDto() {
  }

  public ServerInsideDto(String name) {
    this.name = name;
  }

  /**
   * The arguments are not in field order: id and transfer come after role, and typeEnum comes
   * last.
   */
  public ServerInsideDto(String name, String ipAddress, String port, String mask, String sync, String failover,
      String role, Integer id, Boolean transfer, ServerTypeEnum typeEnum) {
    this.name = name;
    this.ipAddress = ipAddress;
    this.port = port;
    this.mask = mask;
    this.sync = sync;
    this.failover = failover;
    this.role = role;
    this.id = id;
    this.transfer = transfer;
    this.typeEnum = typeEnum;
  }

  /**
   * location is the third argument, between ipAddress and port. Because both are Strings, swapping
   * them still compiles and silently stores the address as the location.
   */
  public ServerInsideDto(String name, String ipAddress, String location, String port, String mask, String sync,
      String failover,
      String role, Integer id, Boolean transfer, ServerTypeEnum typeEnum) {
    this.name = name;
    this.ipAddress = ipAddress;
    this.port = port;
    this.mask = mask;
    this.sync = sync;
    this.failover = failover;
    this.role = role;
    this.id = id;
    this.transfer = transfer;
    this.typeEnum = typeEnum;
    this.location = location;
  }


  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public String getMask() {
    return mask;
  }

  public void setMask(String mask) {
    this.mask = mask;
  }

  public String getSync() {
    return sync;
  }

  public void setSync(String sync) {
    this.sync = sync;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public Pane getPane() {
    return pane;
  }

  public void setPane(Pane pane) {
    this.pane = pane;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ServerTypeEnum getTypeEnum() {
    return typeEnum;
  }

  public void setTypeEnum(ServerTypeEnum typeEnum) {
    this.typeEnum = typeEnum;
  }


  public ServerTransferStatusEnum getTransferStatusEnum() {
    return transferStatusEnum;
  }

  public void setTransferStatusEnum(ServerTransferStatusEnum transferStatusEnum) {
    this.transferStatusEnum = transferStatusEnum;
  }


  public Boolean getTransfer() {
    return transfer;
  }

  public void setTransfer(Boolean transfer) {
    this.transfer = transfer;
  }

  public Boolean getOperate() {
    return operate;
  }

  public void setOperate(Boolean operate) {
    this.operate = operate;
  }


  /**
   * Returns the stored list itself, so changes the caller makes to it show up in this object.
   */
  public List<LightdbInstanceDto> getInstanceDtoList() {
    return instanceDtoList;
  }

  public void setInstanceDtoList(List<LightdbInstanceDto> instanceDtoList) {
    this.instanceDtoList = instanceDtoList;
  }

  public String getFailover() {
    return failover;
  }

  public void setFailover(String failover) {
    this.failover = failover;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
