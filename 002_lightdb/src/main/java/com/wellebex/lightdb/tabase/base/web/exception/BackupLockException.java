/*
 * Unchecked exception that only carries a message and an optional cause; it adds no fields or
 * behaviour.
 */
package com.wellebex.lightdb.tabase.base.web.exception;

/**
 * 备份锁定异常
 */
public class BackupLockException extends RuntimeException {

    public BackupLockException(String message) {
        super(message);
    }
    public BackupLockException(String message, Throwable cause) {
        super(message, cause);
    }
}
