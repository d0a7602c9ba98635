/*
 * Carries an error code and message, with an optional cause, by handing all of them unchanged to
 * the BaseException constructors.
 */
package com.wellebex.lightdb.comparison.exception;

public class CompareCreatePrintWriterException extends BaseException{

  public CompareCreatePrintWriterException(int errorCode, String errorMessage) {
    super(errorCode, errorMessage);
  }

  public CompareCreatePrintWriterException(int errorCode, String errorMessage,
      Exception exception) {
    super(errorCode, errorMessage, exception);
  }
}
