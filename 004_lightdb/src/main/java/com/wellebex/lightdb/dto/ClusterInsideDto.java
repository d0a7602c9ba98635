/*
 * Mutable holder for one cluster's settings (name, VIP address, mask, port and install location),
 * together with the pane that shows it and its servers; it has no logic of its own. The port is
 * held as text, so callers parse it.
 */
package com.wellebex.lightdb.dto;

import java.util.List;

import javafx.scene.layout.Pane;

/**
 * One cluster of the deployment screens (its VIP, port, location) with its servers.
 */
public class ClusterInsideDto {

  private String name;

  private String vipAddress;

  private String mask;

  private String port;

  private String location;

  /**
   * The JavaFX pane this cluster is drawn in, so code can go from the data back to its node.
   */
  private Pane pane;

  /**
   * Null until set, since the no-arg constructor creates no list.
   */
  private List<ServerInsideDto> serverInsideDtoList;

  public ClusterInsideDto() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getVipAddress() {
    return vipAddress;
  }

  public void setVipAddress(String vipAddress) {
    this.vipAddress = vipAddress;
  }

  public String getMask() {
    return mask;
  }

  public void setMask(String mask) {
    this.mask = mask;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public Pane getPane() {
    return pane;
  }

  public void setPane(Pane pane) {
    this.pane = pane;
  }

  public List<ServerInsideDto> getServerInsideDtoList() {
    return serverInsideDtoList;
  }

  public void setServerInsideDtoList(List<ServerInsideDto> serverInsideDtoList) {
    this.serverInsideDtoList = serverInsideDtoList;
  }
}
