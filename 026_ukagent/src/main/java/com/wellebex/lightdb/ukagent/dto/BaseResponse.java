package com.wellebex.lightdb.ukagent.dto;

import java.io.Serializable;

/**
 * Common reply: code 0 for success, 1 for an error, with a message.
 */
public class BaseResponse implements Serializable {
    /**
     * 0 means success and 1 means error. An unset code also reads 0.
     */
    private int code;
    private String message;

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
}
