/*
 * Turns any exception that escapes a controller into the response body, after logging its message
 * at error level. Bean validation failures become a failed Result whose message joins every
 * error's default message. Exceptions of the project's own type return the Result they already
 * carry. Anything else becomes a generic failed Result built from the code and message of the
 * EXCEPTION_OCCUR notice.
 */
package com.wellebex.lightdb.motion.handler;

import com.wellebex.lightdb.motion.base.Result;
import com.wellebex.lightdb.motion.enums.NoticeEnum;
import com.wellebex.lightdb.motion.exception.MotionException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class MotionExceptionHandler {

    private final static Logger log = LoggerFactory.getLogger(MotionExceptionHandler.class);

    @ResponseBody
    @ExceptionHandler(Exception.class)
    public Object motionExceptionHandler(Exception ex) {
        if (log.isErrorEnabled()) {
            log.error(ex.getMessage());
        }

        // A validation exception with an empty error list skips this block and ends in the generic
        // failure below.
        if (ex instanceof MethodArgumentNotValidException) {
            List<ObjectError> allErrors = ((MethodArgumentNotValidException) ex).getBindingResult().getAllErrors();
            if (allErrors.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Each message is followed by a comma, so errors "name empty" and "age low" give
                // "name empty,age low," with a trailing comma.
                allErrors.forEach(objectError -> stringBuilder.append(objectError.getDefaultMessage()).append(","));
                return Result.fail(stringBuilder.toString());
            }
        }

        if (ex instanceof MotionException) {
            return ((MotionException) ex).getResult();
        }

        return Result.fail(NoticeEnum.EXCEPTION_OCCUR.getCode(), NoticeEnum.EXCEPTION_OCCUR.getMessage());

    }
}
