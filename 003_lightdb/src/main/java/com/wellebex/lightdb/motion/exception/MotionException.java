/*
 * Unchecked exception that carries a Result. Its message is read from the result, so passing a
 * null result throws NullPointerException in the constructor.
 */
package com.wellebex.lightdb.motion.exception;

import com.wellebex.lightdb.motion.base.Result;

/**
 * 业务异常，携带返回给前端的结果
 */
public class MotionException extends RuntimeException {

    private final Result result;

    public MotionException(Result result) {
        super(result.getMessage());
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
