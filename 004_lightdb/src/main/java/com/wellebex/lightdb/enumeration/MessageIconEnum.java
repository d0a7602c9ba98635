/*
 * Maps each message kind to its icon file name; WARIN uses the suggest image and ERROR uses the
 * warning image.
 */
package com.wellebex.lightdb.enumeration;

public enum MessageIconEnum {

  INFO("info@3x.png"), SUCCESS("success@3x.png"), WARIN("suggest@3x.png"), ERROR(
      "warning@3x.png");

  private String name;

  private MessageIconEnum(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
