/*
 * Serializable bean holding a single string default, read and written through its getter and
 * setter.
 */
package com.wellebex.lightdb.base;

import java.io.Serializable;

public class Null implements Serializable {
  private String nullDefault;

  public String getNullDefault() {
    return nullDefault;
  }

  public void setNullDefault(String nullDefault) {
    this.nullDefault = nullDefault;
  }
}
