/*
 * Checked exception holding only a message, so callers must catch it or declare it.
 */
package com.wellebex.lightdb.ukagent.exception;

/**
 * ClassName:BizException
 * Package:com.wellebex.lightdb.ukagent.exception
 */
public class BizException extends Exception {
    public BizException(String message) {
        super(message);
    }
}
