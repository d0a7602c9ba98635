/*
 * Lists the known database versions with codes 1 to 4, and resolves a case-insensitive constant
 * name or a code back to its constant, throwing IllegalArgumentException when none matches.
 */
package com.wellebex.lightdb.unisql.proxy.jdbc;

public enum DbVersion {

    ORACLE_VERSION_11G(1),

    ORACLE_VERSION_19C(2),

    MYSQL_VERSION_80(3),

    MYSQL_VERSION_57(4),

    ;

    private final int code;

    DbVersion(int code) {
        this.code = code;
    }

    public int getDbVersionCode() {
        return code;
    }

    public static DbVersion of(String arg) {
        for (DbVersion v : values()) {
            if (v.name().equalsIgnoreCase(arg)) {
                return v;
            }
        }
        throw new IllegalArgumentException("invalid DbVersion value " + arg);
    }

    /**
     * A code outside 1 to 4, such as of(0), throws rather than returning null.
     */
    public static DbVersion of(int arg) {
        for (DbVersion v : values()) {
            if (v.getDbVersionCode() == arg) {
                return v;
            }
        }
        throw new IllegalArgumentException("invalid DbVersion value " + arg);
    }

}
