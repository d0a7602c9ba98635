/*
 * Generic response envelope holding a numeric code, a message and a payload. It is built mostly
 * through static factories that fix the code to 0 for success or 1 for failure.
 */
package com.wellebex.lightdb.motion.base;

/**
 * 统一返回结果：code 0 为成功
 */
public class Result<T> {

    public static final int SUCCESS_CODE = 0;

    public static final int FAIL_CODE = 1;

    private int code;

    private String message;

    private T data;

    public Result() {
    }

    public Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(SUCCESS_CODE, null, data);
    }

    /**
     * Takes a message, not data. For a String argument the more specific overload wins, so
     * success("ok") lands here and leaves data null, the same as successWithoutData.
     */
    public static <T> Result<T> success(String message) {
        return new Result<>(SUCCESS_CODE, message, null);
    }

    public static <T> Result<T> successWithoutData(String message) {
        return new Result<>(SUCCESS_CODE, message, null);
    }

    public static <T> Result<T> successWithDataAndMessage(T data, String message) {
        return new Result<>(SUCCESS_CODE, message, data);
    }

    public static <T> Result<T> fail(String message) {
        return new Result<>(FAIL_CODE, message, null);
    }

    /**
     * Lets callers supply a failure code other than 1.
     */
    public static <T> Result<T> fail(int code, String message) {
        return new Result<>(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
