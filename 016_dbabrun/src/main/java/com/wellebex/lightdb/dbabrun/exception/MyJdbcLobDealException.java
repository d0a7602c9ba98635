/*
 * Exception that passes an error code, a message and the causing exception straight to the shared
 * base class.
 */
package com.wellebex.lightdb.dbabrun.exception;

import com.wellebex.lightdb.comparison.exception.BaseException;

public class MyJdbcLobDealException extends BaseException {

    public MyJdbcLobDealException(int errorCode, String errorMessage, Exception exception) {
        super(errorCode, errorMessage, exception);
    }

}
