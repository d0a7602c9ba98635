/*
 * Carries an int error code next to the message. Both constructors also hand the message to
 * RuntimeException, so getMessage and getErrorMessage return the same text, and the second
 * constructor keeps the cause as well.
 */
package com.wellebex.lightdb.comparison.exception;

/**
 * Base runtime exception with an error code and message (also the base of 016's exceptions).
 */
public class BaseException extends RuntimeException {

    private final int errorCode;

    private final String errorMessage;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public BaseException(int errorCode, String errorMessage, Exception exception) {
        super(errorMessage, exception);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * A shortcut for errors with no specific code: the code is always -1.
     */
    public static BaseException of(String errorMessage) {
        return new BaseException(-1, errorMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
