package com.wellebex.lightdb.dto;

/**
 * A result set from a dialog callback.
 */
public class ResultDto {

  /**
   * Boxed, so it may hold null as well as true or false.
   */
  private Boolean success;

  public ResultDto(Boolean success) {
    this.success = success;
  }

  public Boolean getSuccess() {
    return success;
  }

  public void setSuccess(Boolean success) {
    this.success = success;
  }
}
