/*
 * Wraps a service response as an integer code, a payload and a message, built through static
 * factories rather than the private constructors. The success factories always use code 0. The
 * failure factories use -1 unless fail(int, String) supplies another code.
 */
package com.wellebex.lightdb.comparison.bean;

import java.io.Serializable;

public class CompareReturnResult<T> implements Serializable {

    /**
     * 返回码
     */
    private int code;

    /**
     * 响应数据
     */
    private T data;

    /**
     * 响应消息描述
     */
    private String message;

    /**
     * 状态码为 0 时成功，否则失败时，通过描述定位问题。
     */
    private static int SUCCESS_CODE = 0;
    /**
     * Default failure code, used by fail(String) and failWithDataAndMessage; any code given to
     * fail(int, String) is stored unchanged instead.
     */
    private static int FAIL_CODE = -1;

    /**
     * Leaves code 0, data null and message null, so an instance that is never filled in reads as
     * success.
     */
    public CompareReturnResult() {

    }

    private CompareReturnResult(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    private CompareReturnResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static <T> CompareReturnResult<T> success(T data) {
        // Sets the message to an empty string, not null.
        return new CompareReturnResult<>(SUCCESS_CODE, data, "");
    }

    public static <T> CompareReturnResult<T> successWithoutData(String message) {
        return new CompareReturnResult<>(SUCCESS_CODE, null, message);
    }

    public static <T> CompareReturnResult<T> successWithDataAndMessage(T data, String message) {
        return new CompareReturnResult<>(SUCCESS_CODE, data, message);
    }

    public static <T> CompareReturnResult<T> fail(String message) {
        // Leaves data null; only failWithDataAndMessage returns a failure that carries data.
        return new CompareReturnResult<>(FAIL_CODE, message);
    }

    public static <T> CompareReturnResult<T> fail(int code, String message) {
        return new CompareReturnResult<>(code, message);
    }

    public static <T> CompareReturnResult<T> failWithDataAndMessage(T data, String message) {
        return new CompareReturnResult<>(FAIL_CODE, data, message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
