/*
 * Runtime exception with message and message-plus-cause constructors and no further state or logic
 * of its own.
 */
package com.wellebex.lightdb.tabase.base.web.exception;

/**
 * 许可证授权异常
 */
public class LicenceException extends RuntimeException {

    public LicenceException(String message) {
        super(message);
    }
    public LicenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
