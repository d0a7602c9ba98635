package com.wellebex.lightdb.dto;

import javafx.scene.Parent;

/**
 * A loaded FXML file: its root node and its controller.
 */
public class PageControllerDto {

  private Parent parent;

  private Object controller;

  public Parent getParent() {
    return parent;
  }

  public void setParent(Parent parent) {
    this.parent = parent;
  }

  /**
   * Unchecked cast: the caller picks T, so a wrong type fails with ClassCastException where the
   * result is assigned, not here.
   */
  @SuppressWarnings("unchecked")
  public <T> T getController() {
    return (T) controller;
  }

  public void setController(Object controller) {
    this.controller = controller;
  }
}
