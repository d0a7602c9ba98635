/*
 * Carries an error code and message, with an optional cause, by passing them unchanged to the
 * BaseException constructors.
 */
package com.wellebex.lightdb.comparison.exception;

public class CompareReadException extends BaseException {

  public CompareReadException(int errorCode, String errorMessage) {
    super(errorCode, errorMessage);
  }

  public CompareReadException(int errorCode, String errorMessage,
      Exception exception) {
    super(errorCode, errorMessage, exception);
  }
}
