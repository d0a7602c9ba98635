/*
 * Lists the outcome states of a comparison report, each tied to a numeric code and a message, most
 * of them taken from ErrorMessages. Callers keep a state as its name string and use the static
 * helpers to classify it or restore the constant. buildErrorReason prefixes extra detail with the
 * state's own message.
 */
package com.wellebex.lightdb.unisql.constant;

import org.apache.commons.lang3.StringUtils;

/**
 * 比对执行状态-0.
 */
public enum CompareReportStateEnum {

    /**
     * 成功
     */
    SUCCESS(ErrorMessages.COMPARE_RESULT_SUCCESS.getCode(), "成功"),

    /**
     * 原始Uni_Sql解析失败
     */
    UNISQL_PARSE_FAIL(ErrorMessages.COMPARE_UNISQL_PARSE_FAIL.getCode(), ErrorMessages.COMPARE_UNISQL_PARSE_FAIL
            .getMsg()),

    /**
     * DmlToDql SQL语句解析失败
     */
    DML2DQL_PARSE_FAIL(ErrorMessages.COMPARE_DML2DQL_PARSE_FAIL.getCode(), ErrorMessages
            .COMPARE_DML2DQL_PARSE_FAIL
            .getMsg()),

    /**
     * 业务SQL执行失败
     */
    BIZ_SQL_EXECUTE_FAIL(ErrorMessages.COMPARE_BIZ_SQL_EXECUTE_FAIL.getCode(), ErrorMessages
            .COMPARE_BIZ_SQL_EXECUTE_FAIL.getMsg()),

    /**
     * Multi-Query查询执行失败
     */
    MULTI_QUERY_FAIL(ErrorMessages.COMPARE_MULTI_QUERY_FAIL.getCode(), ErrorMessages.COMPARE_MULTI_QUERY_FAIL
            .getMsg()),

    /**
     * Multi-Query查询结果转存失败
     */
    MULTI_QUERY_RESULT_TRANSFER_FAIL(ErrorMessages.COMPARE_QUERY_RESULT_SPILL_FILE_IO_ERROR.getCode(), ErrorMessages
            .COMPARE_QUERY_RESULT_SPILL_FILE_IO_ERROR.getMsg()),

    /**
     * 比对字段不一致
     */
    COLUMN_COUNT_DIFF(ErrorMessages.COMPARE_COLUMN_COUNT_DIFF.getCode(), ErrorMessages.COMPARE_COLUMN_COUNT_DIFF
            .getMsg()),

    /**
     * 比对字段全部匹配，但使用了排除规则
     */
    COLUMN_USE_IGNORE_RULE(ErrorMessages.COMPARE_COLUMN_USE_IGNORE_RULE.getCode(), ErrorMessages
            .COMPARE_COLUMN_USE_IGNORE_RULE.getMsg()),

    /**
     * 比对失败
     */
    COMPARE_FAIL(ErrorMessages.COMPARE_RESULT_DIFF_ERROR.getCode(), "比对失败"),
    /*
     * 比对被过滤
     */
    COMPARE_FILTER(ErrorMessages.COMPARE_FILTER.getCode(),
            ErrorMessages.COMPARE_FILTER.getMsg()),
    /*
     * 不支持比对
     */
    COMPARE_NOTSUPPORT(ErrorMessages.COMPARE_NOTSUPPORT.getCode(),
            ErrorMessages.COMPARE_NOTSUPPORT.getMsg());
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
     * A comparison counts as successful both on a plain match and on COLUMN_USE_IGNORE_RULE, where
     * all columns matched only because an ignore rule was applied; the name check is
     * case-sensitive.
     */
    public static boolean isSuccess(String state) {
        return SUCCESS.name().equals(state) || COLUMN_USE_IGNORE_RULE.name().equals(state);
    }

    /**
     * Blank or null input is neither success nor failure, so it returns false here; any other
     * non-success string, even one naming no constant, counts as failed.
     */
    public static boolean isFailed(String state) {
        return (StringUtils.isNotBlank(state)) && !(isSuccess(state));
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Joins the message and the detail with one space; a null errorMsg becomes the text "null"
     * after that space.
     */
    public String buildErrorReason(String errorMsg) {
        return this.getMsg() + " " + errorMsg;
    }

    /**
     * Exact, case-sensitive lookup by name, unlike AppTypeEnum.parse; null or unmatched input
     * throws IllegalArgumentException that quotes the given state.
     */
    public static CompareReportStateEnum parse(String state) {
        for (CompareReportStateEnum value : CompareReportStateEnum.values()) {
            if (value.name().equals(state)) {
                return value;

            }
        }
        throw new IllegalArgumentException("无效的比对报告状态,state: " + state);
    }
}
