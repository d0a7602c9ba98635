/*
 * Maps the status codes carried in a conversion result to short descriptions and separates error
 * codes from success.
 */
package com.wellebex.lightdb.unisql.golang;

public enum SqlState {
    SUCCESS("00000", "SUCCESS"),
    PARSE_ERROR("56098", "PARSE ERROR"), // 语法分析错误
    CONVERT_ERROR("57017", "CONVERT ERROR"), // 转换错误
    RESTORE_ERROR("55061", "RESTORE ERROR"); // 恢复错误

    private final String state;
    private final String value;

    /**
     * Unknown codes come back unchanged, so getValue("12345") returns "12345".
     */
    public static String getValue(String state) {
        for (SqlState e : values()) {
            if (e.getState().equals(state)) {
                return e.getValue();
            }
        }
        return state;
    }

    // 根据状态返回是否包含错误状态码
    public static boolean containsErrorCode(String state) {
        // True only for the three listed error codes; "00000" and any unlisted code give false.
        if (SqlState.SUCCESS.getState().equals(state)) {
            return false;
        }
        for (SqlState constant : SqlState.values()) {
            if (constant.getState().equals(state)) {
                return true;
            }
        }
        return false;
    }


    SqlState(String state, String value) {
        this.state = state;
        this.value = value;
    }

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }
}
