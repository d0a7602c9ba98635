/*
 * Pairs integer types with request paths or labels. NORMAL and LOGIN_AND_LOGOUT hold plain labels,
 * and the other four hold paths under /em.
 */
package com.wellebex.lightdb.enums;

public enum UrlTypeEnum {

    NORMAL(1, "normal"),
    REQUEST_SERVICE(2, "/em/requestService"),
    EDIT_URL(3, "/em/tasystem/user/edit.do"),
    EDIT_USER_STATU(4, "/em/tasystem/user/editUsersStatu.do"),
    EDIT_ROLE(5, "/em/tasystem/role/edit.do"),
    LOGIN_AND_LOGOUT(6, "LoginAndLogout");

    private final Integer type;
    private final String url;

    /**
     * The name argument is stored in the url field.
     */
    UrlTypeEnum(Integer type, String name) {
        this.type = type;
        this.url = name;
    }

    /**
     * Returns the url of the entry whose type equals the argument, so 3 gives the user edit path.
     * An unknown or null type gives null, unlike the other lookups here, which fall back to a
     * default.
     */
    public static String getDbTypeByType(Integer type) {
        for (UrlTypeEnum value : values()) {
            if (value.getType().equals(type)) {
                return value.getUrl();
            }
        }
        return null;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
