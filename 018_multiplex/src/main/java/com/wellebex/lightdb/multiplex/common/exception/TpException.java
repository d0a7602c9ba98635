/*
 * A runtime exception that carries a whole `Result`, takes its message from that result, and hands
 * the result back through `getResult`.
 */
package com.wellebex.lightdb.multiplex.common.exception;

import com.wellebex.lightdb.unisql.model.Result;

/**
 * 携带接口返回结果的业务异常，由 TpExceptionHandler 直接返回其结果
 */
public class TpException extends RuntimeException {

    private final Result<?> result;

    public TpException(Result<?> result) {
        super(result.getMessage());
        this.result = result;
    }

    public Result<?> getResult() {
        return result;
    }
}
