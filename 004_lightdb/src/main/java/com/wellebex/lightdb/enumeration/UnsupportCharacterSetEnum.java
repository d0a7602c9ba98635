/*
 * Maps each character-set constant to the strings matched against it: SQL_ASCII carries two
 * entries, LATIN1 one.
 */
package com.wellebex.lightdb.enumeration;

/**
 * 目前不支持的字符集枚举
 */
public enum UnsupportCharacterSetEnum {

    SQL_ASCII(new String[]{"utf8", "gbk"}),
    LATIN1(new String[]{"en_US.iso88591"}),
    ;

    /**
     * 待匹配的字符集
     */
    private final String[] match;

    UnsupportCharacterSetEnum(String[] match) {
        this.match = match;
    }

    public String[] getMatch() {
        return match;
    }
}
