/*
 * Wraps a service reply in a status code, a message and an optional payload, plus a total count
 * for paged lists and a failure detail. The static factories fix the code. Success factories use
 * 0, and failures given only text use -1. Failures built from an ErrorMessages entry or an
 * explicit int take that code. isSuccess compares only the code with 0, so any factory given code
 * 0 yields a success.
 */
package com.wellebex.lightdb.unisql.model;

import com.wellebex.lightdb.unisql.constant.ErrorMessages;

import java.io.Serializable;

/**
 * 统一返回结果：code 为 0 表示成功，否则失败，message 说明原因
 */
public class Result<T> implements Serializable {
    private static final int SUCCESS_CODE = 0;
    private static final int FAIL_CODE = -1;

    private int code;
    private String message;
    private T data;
    /** 分页查询的总数 */
    private Integer count;
    /** 失败的详细信息 */
    private String detail;

    /**
     * Leaves code at 0 and every other field null, so isSuccess is true until setCode changes it.
     */
    public Result() {
    }

    /**
     * This constructor is private, so instances come from the factories or the no-arg constructor.
     * The factories that need count or detail set them afterwards.
     */
    private Result(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public static <T> Result<T> success(T data) {
        // The message is the empty string rather than null.
        return new Result<>(SUCCESS_CODE, data, "");
    }

    public static <T> Result<T> successWithoutData(String message) {
        return new Result<>(SUCCESS_CODE, null, message);
    }

    public static <T> Result<T> successWithDataAndMessage(T data, String message) {
        return new Result<>(SUCCESS_CODE, data, message);
    }

    public static <T> Result<T> successWithDataCountAndMessage(T data, int count, String message) {
        Result<T> result = new Result<>(SUCCESS_CODE, data, message);
        // The int is boxed here. Only this factory and setCount make count non-null.
        result.count = count;
        return result;
    }

    public static <T> Result<T> fail(String message) {
        return new Result<>(FAIL_CODE, null, message);
    }

    public static <T> Result<T> fail(String message, String detail) {
        Result<T> result = new Result<>(FAIL_CODE, null, message);
        // Only this factory fills detail; other failures leave it null.
        result.detail = detail;
        return result;
    }

    public static <T> Result<T> fail(ErrorMessages error) {
        // The code and text come from the enum entry, so the code need not be -1.
        return new Result<>(error.getCode(), null, error.getMsg());
    }

    public static <T> Result<T> fail(T data, ErrorMessages error) {
        return new Result<>(error.getCode(), data, error.getMsg());
    }

    public static <T> Result<T> fail(T data, String message) {
        return new Result<>(FAIL_CODE, data, message);
    }

    public static <T> Result<T> fail(int code, String message) {
        // The code is taken as given, so passing 0 makes isSuccess return true.
        return new Result<>(code, null, message);
    }

    public static <T> Result<T> fail(T data, int code, String message) {
        return new Result<>(code, data, message);
    }

    public static <T> Result<T> failFormat(ErrorMessages error, Object... args) {
        // The code is still the entry's. The message is the entry's text passed through
        // ErrorMessages.format with args.
        return new Result<>(error.getCode(), null, ErrorMessages.format(error, args));
    }

    public static <T> Result<T> failFormat(T data, ErrorMessages error, Object... args) {
        return new Result<>(error.getCode(), data, ErrorMessages.format(error, args));
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
