/*
 * Unchecked exception with empty, message and cause constructors; LockInterceptor throws it for
 * page requests while the lock flag is 2.
 */
package com.wellebex.lightdb.tabase.base.web.exception;

/**
 * 恢复锁定异常
 */
public class RestoreLockException extends RuntimeException {

    public RestoreLockException() {

    }


    public RestoreLockException(String message) {
        super(message);
    }
    public RestoreLockException(String message, Throwable cause) {
        super(message, cause);
    }
}
