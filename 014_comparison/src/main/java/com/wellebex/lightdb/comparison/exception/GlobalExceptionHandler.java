/*
 * Turns exceptions thrown from controllers into a Result.fail response body. The two validation
 * handlers gather every reported message and join them with semicolons; the BaseException and
 * catch-all handlers log the full stack trace first and then return the exception's own message.
 * Spring picks the handler whose declared type is closest to the thrown one, so a BaseException
 * reaches its own method rather than the Exception handler.
 */
package com.wellebex.lightdb.comparison.exception;

import com.wellebex.lightdb.unisql.model.Result;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 全局异常处理器
 * 该类用于处理比较服务中的全局异常，统一处理不同类型的异常，提供统一的错误返回格式
 * 注解说明：
 * @ControllerAdvice: 用于定义控制器层的全局异常处理器
 */
@ControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * 处理方法参数无效异常
     * 当方法参数校验失败时，将捕获该异常，并返回统一的错误信息格式
     * @param e MethodArgumentNotValidException异常对象
     * @return Result对象，包含错误信息
     * 注解说明：
     * @ExceptionHandler: 用于处理特定类型的异常
     * @ResponseBody: 表示返回的数据直接写入 HTTP 响应正文中
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseBody
    public Result handleMethodArgumentNotValid(MethodArgumentNotValidException e) {
        BindingResult bindingResult = e.getBindingResult();
        List<String> msg = new LinkedList<>();
        // Only field errors are collected, in the order the binding result lists them;
        // object-level errors add nothing to the message.
        for (FieldError fieldError : bindingResult.getFieldErrors()) {
            msg.add(fieldError.getDefaultMessage());
        }
        // Two failed fields with messages A and B give A;B; with no field errors the text is
        // empty.
        return Result.fail(String.join(";", msg));
    }

    /**
     * 处理约束违背异常
     * 当方法参数校验失败时，将捕获该异常，并返回统一的错误信息格式
     * @param e ConstraintViolationException异常对象
     * @return Result对象，包含错误信息
     * 注解说明：
     * @ExceptionHandler: 用于处理特定类型的异常
     * @ResponseBody: 表示返回的数据直接写入 HTTP 响应正文中
     */
    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseBody
    public Result handleConstraintViolation(ConstraintViolationException e) {
        Set<ConstraintViolation<?>> violations = e.getConstraintViolations();
        List<String> msg = new LinkedList<>();
        // Violations come from a Set, which gives no guaranteed order, so the order of the joined
        // messages is not fixed.
        for (ConstraintViolation<?> violation : violations) {
            msg.add(violation.getMessage());
        }
        return Result.fail(String.join(";", msg));
    }

    /**
     * 处理基础异常
     * 当自定义的基础异常发生时，将捕获该异常，并返回相应的错误信息
     * @param e BaseException异常对象
     * @return Result对象，包含错误信息
     * 注解说明：
     * @ExceptionHandler: 用于处理特定类型的异常
     * @ResponseBody: 表示返回的数据直接写入 HTTP 响应正文中
     */
    @ExceptionHandler(value = BaseException.class)
    @ResponseBody
    public Result handleGeneralException(BaseException e) {
        // The level check skips building the stack-trace string when error logging is off.
        if (log.isErrorEnabled()) {
            log.error("参数校验不通过，异常信息 [{}]", ExceptionUtils.getStackTrace(e));
        }
        return Result.fail(e.getErrorMessage());
    }

    /**
     * 处理通用异常
     * 当发生未预期的异常时，将捕获该异常，并返回相应的错误信息
     * @param e Exception异常对象
     * @return Result对象，包含错误信息
     * 注解说明：
     * @ExceptionHandler: 用于处理特定类型的异常
     * @ResponseBody: 表示返回的数据直接写入 HTTP 响应正文中
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public Result handleGeneralException(Exception e) {
        if (log.isErrorEnabled()) {
            log.error("出现未预期错误，异常信息 [{}]", ExceptionUtils.getStackTrace(e));
        }
        // Returns the raw message, which is null for exceptions created without one.
        return Result.fail(e.getMessage());
    }
}
