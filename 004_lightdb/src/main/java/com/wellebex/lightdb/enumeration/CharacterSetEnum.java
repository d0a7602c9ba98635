/*
 * Lists the supported character sets, each with an array of lower-case strings it matches; every
 * array holds one entry.
 */
package com.wellebex.lightdb.enumeration;

public enum CharacterSetEnum {

  UTF8(new String[] {"utf8"}), GBK(new String[] {"gbk"}), GB18030(new String[] {"gb18030"});

  private final String[] match;

  CharacterSetEnum(String[] match) {
    this.match = match;
  }

  public String[] getMatch() {
    return match;
  }
}
