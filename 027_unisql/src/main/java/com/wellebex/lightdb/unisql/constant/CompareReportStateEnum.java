/*
 * Lists the outcomes a comparison report can carry, each pairing a code taken from ErrorMessages
 * with a short label, and offers lookups from the stored state string.
 */
package com.wellebex.lightdb.unisql.constant;

import multiplexshaded.org.apache.commons.lang3.StringUtils;

public enum CompareReportStateEnum {
    /**
     * 成功
     */
    SUCCESS(ErrorMessages.COMPARE_RESULT_SUCCESS.getCode(), "成功"),
    /**
     * 比对失败
     */
    COMPARE_FAIL(ErrorMessages.COMPARE_RESULT_DIFF_ERROR.getCode(), "失败"),
    /**
     * 已过滤
     */
    COMPARE_FILTER(ErrorMessages.COMPARE_FILTER.getCode(), "警告");
    /**
     * The code is taken from the matching ErrorMessages entry rather than written out, so the two
     * stay in step.
     */
    private final int code;
    private final String msg;


    public int getCode() {
        return code;
    }

    CompareReportStateEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 判断是否成功
     * */
    public static boolean isSuccess(String state) {
        // Matching is exact and case-sensitive on the constant name. A null state gives false.
        return SUCCESS.name().equals(state);
    }

    /**
     * 判断是否失败
     * */
    public static boolean isFailed(String state) {
        // Any non-blank state other than "SUCCESS" counts as failed, including COMPARE_FILTER and
        // unknown strings. A null or blank state is neither success nor failure.
        return StringUtils.isNotBlank(state) && !isSuccess(state);
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Unlike isSuccess, an unmatched or null state throws instead of returning a result.
     */
    public static CompareReportStateEnum parse(String state) {
        for (CompareReportStateEnum value : values()) {
            if (value.name().equals(state)) {
                return value;
            }
        }
        throw new IllegalArgumentException("无效的比对报告状态,state: " + state);
    }
}
