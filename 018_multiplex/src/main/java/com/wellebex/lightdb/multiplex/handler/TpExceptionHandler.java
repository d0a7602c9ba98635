/*
 * Handles any Exception thrown from controller handlers: it logs the exception with its stack
 * trace and writes a Result as the response body. A TpException supplies its own Result, and
 * anything else becomes a generic failure with a fixed internal-error message.
 */
package com.wellebex.lightdb.multiplex.handler;

import com.wellebex.lightdb.multiplex.common.exception.TpException;
import com.wellebex.lightdb.unisql.model.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 异常统一处理
 *
 */
@ControllerAdvice
public class TpExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(TpExceptionHandler.class);

    @ResponseBody
    @ExceptionHandler(Exception.class)
    public Object tpExceptionHandler(Exception ex) {

        if (log.isErrorEnabled()) {
            log.error("TpExceptionHandler异常，信息如下:{}", ex.getMessage(), ex);
        }

        if (ex instanceof TpException) {
            return ((TpException) ex).getResult();
        }

        return Result.fail("系统内部错误");
    }
}
