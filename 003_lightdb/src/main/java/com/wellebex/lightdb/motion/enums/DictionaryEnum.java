/*
 * Names three dictionary categories, object type, source database type and target database type,
 * with string codes "1" to "3".
 */
package com.wellebex.lightdb.motion.enums;

public enum DictionaryEnum {

    OBJECT_TYPE("1"),SOURCE_DATABASE_TYPE("2"),TARGET_DATABASE_TYPE("3");

    private final String dictionaryType;

    DictionaryEnum(String dictionaryCode) {
        this.dictionaryType = dictionaryCode;
    }

    public String getDictionaryType() {
        return dictionaryType;
    }
}
