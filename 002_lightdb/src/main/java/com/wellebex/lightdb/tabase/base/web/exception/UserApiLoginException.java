/*
 * Extends Shiro's AccountException, so Shiro authentication code can raise and catch it as an
 * authentication failure; the four constructors only pass their arguments to the superclass.
 */
package com.wellebex.lightdb.tabase.base.web.exception;

import org.apache.shiro.authc.AccountException;

/**
 * 非法访问登录异常类
 */
public class UserApiLoginException extends AccountException {

    public UserApiLoginException() {
        super();
    }

    public UserApiLoginException(String message) {
        super(message);
    }

    public UserApiLoginException(Throwable cause) {
        super(cause);
    }

    public UserApiLoginException(String message, Throwable cause) {
        super(message, cause);
    }

}
