/*
 * Turns exceptions escaping Spring MVC controllers into either a JSON ResultModel or the
 * /error/500 page. defaultErrorHandler takes anything no narrower handler claims and picks JSON or
 * page output from the request headers. It then walks a fixed chain: TaException codes looked up
 * through ErrorLogService, EMException codes, database backup, restore and connection messages,
 * the ErrorLog type table, and finally the raw message. Validation failures go to their own
 * handlers, which always write a code-400 JSON body through validException and the two wrapErrors
 * overloads.
 */
package com.wellebex.lightdb.exceptionhandler;

import com.wellebex.lightdb.base.EMException;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.api.ErrorLogService;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.utils.JsonUtils;

import java.io.PrintWriter;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolationException;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.ShiroException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.ui.Model;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class ExceptionHandlerController {

    private static final Logger logger = LoggerFactory.getLogger(ExceptionHandlerController.class);

    @Lazy
    @Autowired
    ErrorLogService errorLogService;
    /**
     * View name returned by the page branch of defaultErrorHandler, including when that branch
     * itself fails.
     */
    public static final String ERROR_VIEW = "/error/500";
    /**
     * Code and fallback text used by both wrapErrors overloads when nothing more specific can be
     * built.
     */
    public static final String ERROR_VALID_CODE = "400";
    public static final String ERROR_VALID = "请求参数错误";

    /**
     * 全局异常处理：JSON/AJAX请求输出JSON错误信息，其他请求返回错误页面
     *
     * @param m        页面模型
     * @param request  HttpServletRequest
     * @param response HttpServletResponse
     * @param e        捕获的异常
     * @return 错误页面视图，JSON请求返回null
     */
    @ExceptionHandler(Exception.class)
    public String defaultErrorHandler(Model m, HttpServletRequest request
            , HttpServletResponse response
            , Exception e) {
        // Returns before reading headers or building a body, so nothing is written to the
        // disconnected client.
        if (e instanceof ClientAbortException) {
            //客户端已断开连接，不再输出
            return null;
        }
        // Either header makes the request JSON. A normal page load sending Accept text/html and no
        // X-Requested-With falls through to the error-page branch below.
        if ((request.getHeader("accept") != null && request.getHeader("accept").contains("application/json"))
                || (request.getHeader("X-Requested-With") != null && request.getHeader("X-Requested-With").contains("XMLHttpRequest"))) {
            // Declared outside the try so the catch can tell whether getWriter already succeeded.
            PrintWriter writer = null;
            ResultModel<String> resultModel = new ResultModel<>();
            try {
                response.setCharacterEncoding("utf-8");
                response.setContentType("application/json; charset=utf-8");
                writer = response.getWriter();
                List<SystemErrorLog> systemErrorLog;
                if (e instanceof TaException) {
                    //TaBase自定义异常
                    systemErrorLog = getSystemErrorLog(((TaException) e).getCode());
                    if (systemErrorLog != null && systemErrorLog.size() > 0) {
                        // A stored record whose code is "-1" means the exception's own text is
                        // shown. Otherwise the stored text and solution replace it, and
                        // String.valueOf turns a null solution into "null".
                        if ("-1".equals(systemErrorLog.get(0).getErrorCode())) {
                            resultModel.setErrorInfo("-1", ((TaException) e).getErrorInfo());
                        } else {
                            resultModel.setErrorInfo("-1", systemErrorLog.get(0).getErrorInfo(), String.valueOf(systemErrorLog.get(0).getSolution()));
                        }
                    } else {
                        // With N the TaException class name, a message "N:disk full N" gives start
                        // 0 and end at the second N. The substring skips N plus one separator
                        // character and yields "disk full ". With only one N, end is -1, substring
                        // throws and the catch below answers instead.
                        if (e instanceof RuntimeException && e.getMessage().startsWith(TaException.class.getName())) {
                            int start = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 1);
                            int end = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 2);
                            resultModel.setErrorInfo("-1", e.getMessage().substring(start + TaException.class.getName().length() + 1, end));
                        } else {
                            addSystemErrorLog(e);
                            resultModel.setErrorInfo("-1", ((TaException) e).getErrorInfo());
                        }

                    }
                } else if (e instanceof EMException) {
                    // Same extraction as for TaException, but the response keeps the EMException's
                    // own code instead of "-1".
                    if (e instanceof RuntimeException && e.getMessage().startsWith(EMException.class.getName())) {
                        int start = StringUtils.ordinalIndexOf(e.getMessage(), EMException.class.getName(), 1);
                        int end = StringUtils.ordinalIndexOf(e.getMessage(), EMException.class.getName(), 2);
                        resultModel.setErrorInfo(((EMException) e).getCode(), e.getMessage().substring(start + EMException.class.getName().length() + 1, end));
                    } else {
                        resultModel.setErrorInfo(((EMException) e).getCode(), ((EMException) e).getErrorInfo());
                    }
                } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("数据库正在备份，不允许执行DML操作！")) {
                    resultModel.setErrorInfo("ERROR-2021", "数据库正在备份，不允许执行DML操作！");
                } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("数据库正在恢复，不允许执行任何操作！")) {
                    resultModel.setErrorInfo("ERROR-2022", "数据库正在恢复，不允许执行任何操作！");
                } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().startsWith(TaException.class.getName())) {
                    int start = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 1);
                    int end = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 2);
                    resultModel.setErrorInfo("-1", e.getMessage().substring(start + TaException.class.getName().length() + 1, end));
                } else if (e.getCause() instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("Could not get JDBC Connection")) {
                    resultModel.setErrorInfo("-1", "数据库连接失败，请检查数据库状态");
                }  else {
                    // Exceptions assignable to a type in ErrorLog, such as any SQLException
                    // subclass, get the table's fixed text and solution instead of their own
                    // message.
                    ErrorLog errorLog = isRecord(e.getClass());
                    if (null != errorLog) {
                        resultModel.setErrorInfo("-1", errorLog.getErrorInfo(), errorLog.getSolution());
                    } else if (e.getMessage() != null && e.getMessage().contains("Permission denied")) {
                        resultModel.setErrorInfo("ERROR-2031", "文件路径权限不足，请联系管理员！");
                    } else {
                        // Both branches send the raw message under the general default code and
                        // log the exception with its stack trace.
                        if (hasChinese(e.getMessage())) {
                            resultModel.setErrorInfo(ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode(), e.getMessage());
                            logger.error("系统异常,错误码:{}, 错误信息:{}", ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode(), e);
                        } else {
                            resultModel.setErrorInfo(ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode(), e.getMessage());
                            logger.error("系统异常,错误码:{}, 错误信息:{}", ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode(), e);
                        }
                    }
                    e.printStackTrace();
                    addSystemErrorLog(e);
                }
                // Set after the branch chain, so every JSON error body written here carries result
                // false.
                resultModel.setResult(false);
                writer.write(JsonUtils.toJson(resultModel));
                writer.flush();

            } catch (Exception e1) {
                // Any failure above lands here, such as a failed lookup, a null message or an
                // out-of-range substring. The answer is rebuilt with the general code and the
                // original exception's message.
                resultModel.setErrorInfo(ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode(), "系统异常,错误码:" + ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode() + ",错误信息:" + e.getMessage());
                resultModel.setResult(false);
                // A writer is fetched again only if the first getWriter call never returned. Under
                // the servlet API it throws if the output stream was already taken.
                if (writer == null) {
                    try {
                        writer = response.getWriter();
                    } catch (Exception e2) {
                        logger.error("获取writer失败：", e2.getMessage());
                    }
                }
                if(writer != null) {
                    writer.write(JsonUtils.toJson(resultModel));
                    writer.flush();
                }
                logger.error("系统异常,错误码:" + ErrorEnums.GENERAL_ERROR_DEFAULT.getErrorCode() + ",错误信息:", e);
            }
            return null;
        }
        // Non-JSON requests fill Model attributes instead of writing a body and always end on
        // ERROR_VIEW.
        try {
            //非AJAX请求,异常输出到页面上
            List<SystemErrorLog> systemErrorLog;
            // Same record lookup as the JSON branch. When no record matches, the TaException's
            // errorInfo is used directly, without the message-prefix extraction.
            if (e instanceof TaException) {
                systemErrorLog = getSystemErrorLog(((TaException) e).getCode());
                if (systemErrorLog != null && systemErrorLog.size() > 0) {
                    if ("-1".equals(systemErrorLog.get(0).getErrorCode())) {
                        m.addAttribute("exception", ((TaException) e).getErrorInfo());
                    } else {
                        m.addAttribute("exception", systemErrorLog.get(0).getErrorInfo());
                        m.addAttribute("solution", systemErrorLog.get(0).getSolution());
                    }
                } else {
                    m.addAttribute("exception", ((TaException) e).getErrorInfo());
                    addSystemErrorLog(e);
                }
            } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().startsWith(TaException.class.getName())) {
                int start = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 1);
                int end = StringUtils.ordinalIndexOf(e.getMessage(), TaException.class.getName(), 2);
                m.addAttribute("exception", e.getMessage().substring(start + TaException.class.getName().length() + 1, end));
            } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("数据库正在备份，不允许执行DML操作！")) {
                m.addAttribute("exception", "数据库正在备份，不允许执行DML操作！");
            } else if (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("数据库正在恢复，不允许执行任何操作！")) {
                m.addAttribute("exception", "数据库正在恢复，不允许执行任何操作！");
            } else if (e.getCause() instanceof RuntimeException && e.getMessage() != null && e.getMessage().contains("Could not get JDBC Connection")) {
                m.addAttribute("exception", "数据库连接失败，请检查数据库状态");
            }  else {
                // Only logs a warning for other exception classes from this package tree.
                // getCanonicalName is null for anonymous or local classes, and the resulting
                // exception is handled by the catch below.
                if (e.getClass().getCanonicalName().startsWith("com.wellebex.lightdb")) {
                    logger.error("不允许使用TaException外的自定义异常，请修改为标准异常，同时使用标准错误号！{}", e.getClass().getCanonicalName());
                }
                ErrorLog errorLog = isRecord(e.getClass());
                if (null != errorLog) {
                    m.addAttribute("exception", errorLog.getErrorInfo());
                } else if (e.getMessage() != null && e.getMessage().contains("Permission denied")) {
                    m.addAttribute("exception", "文件路径权限不足，请联系管理员！");
                } else {
                    // Messages with at least one matching character are shown as they are. Others
                    // are prefixed, so "File not found" becomes "错误信息:File not found".
                    if (hasChinese(e.getMessage())) {
                        m.addAttribute("exception", e.getMessage());
                    } else {
                        m.addAttribute("exception", "错误信息:" + e.getMessage());
                    }

                }
                addSystemErrorLog(e);
            }
            return ERROR_VIEW;

        } catch (Exception ep) {
            m.addAttribute("exception", "业务处理异常" + ep.getMessage());
            return ERROR_VIEW;
        }
    }

    /**
     * Spring picks the handler whose declared exception type is closest to the thrown one, so the
     * three validation handlers take precedence over defaultErrorHandler. Each writes JSON itself
     * and returns null.
     */
    @ExceptionHandler({BindException.class})
    public String handleBindException(HttpServletRequest request, HttpServletResponse response
            , BindException e) {
        // err is null, so validException formats the list of ObjectErrors.
        validException(response, e.getAllErrors(), null);
        return null;
    }

    /**
     * 响应请求参数val异常
     *
     * @param request HttpServletRequest
     * @param e       MethodArgumentNotValidException
     * @return 响应数据
     */
    @ExceptionHandler({MethodArgumentNotValidException.class})
    public String handleMethodArgumentNotValidException(HttpServletRequest request, HttpServletResponse response
            , MethodArgumentNotValidException e) {
        //方法参数验证未通过
        validException(response, e.getBindingResult().getAllErrors(), null);
        return null;
    }

    /**
     * Writes JSON whatever the Accept header says. A non-blank err wins over the error list.
     */
    private void validException(HttpServletResponse response, List<ObjectError> e, String err) {

        PrintWriter writer = null;
        try {
            response.setCharacterEncoding("utf-8");
            response.setContentType("application/json; charset=UTF-8");
            writer = response.getWriter();
            ResultModel<String> resultModel = ResultModelFactory.create();
            if (StringUtils.isNotBlank(err)) {
                resultModel = wrapErrors(err);
            } else {
                resultModel = wrapErrors(e);
            }
            writer.write(JsonUtils.toJson(resultModel));
            writer.flush();
        } catch (Exception ex) {
            if(writer != null) {
                writer.flush();
            }
            logger.error(ErrorEnums.errorEnumsFormat(ErrorEnums.GENERAL_ERROR_DEFAULT), ex);
        }
    }

    /**
     * 响应请求参数val异常
     *
     * @param request HttpServletRequest
     * @param e       ConstraintViolationException
     * @return 响应数据
     */
    @ExceptionHandler({ConstraintViolationException.class})
    public String handleConstraintViolationException(HttpServletRequest request, HttpServletResponse response
            , ConstraintViolationException e) {
        //方法参数验证未通过
        validException(response, null, e.getMessage());
        return null;
    }

    /**
     * 错误语句拼装
     *
     * @param errors 错误信息容器
     * @return 错误语句
     */
    private ResultModel<String> wrapErrors(List<ObjectError> errors) {
        // A null or empty list yields the generic "400" result rather than an empty message.
        if (CollectionUtils.isEmpty(errors)) {
            return ResultModelFactory.create(ERROR_VALID_CODE, ERROR_VALID);
        }
        SecureRandom random = new SecureRandom();
        StringBuilder errorStr = new StringBuilder();
        // Each error becomes "name:message;". Field errors for name and age give, for example,
        // "name:must not be blank;age:must be at least 1;".
        errors.forEach(error -> {
            //错误信息可以做更详细的处理
            if (error instanceof FieldError) {
                FieldError fieldError = (FieldError) error;
                errorStr.append(fieldError.getField()).append(":").append(error.getDefaultMessage()).append(";");
            } else {
                // Object-level errors use the object name with a random int appended directly, so
                // "user" might become "user-1846329:msg;" and differ on every call.
                errorStr.append(error.getObjectName() + random.nextInt()).append(":").append(error.getDefaultMessage())
                        .append(";");
            }
        });
        return ResultModelFactory.create(ERROR_VALID_CODE, errorStr.toString());
    }

    /**
     * 错误语句拼装
     *
     * @param message 待封装的错误信息
     * @return 错误语句
     */
    private ResultModel<String> wrapErrors(String message) {
        if (StringUtils.isBlank(message)) {
            return ResultModelFactory.create(ERROR_VALID_CODE, ERROR_VALID);
        }
        // Without both a dot and a colon the message cannot be split into name and text pairs, so
        // the generic result is returned.
        if (message.indexOf(".") == -1 || message.indexOf(":") == -1) {
            return ResultModelFactory.create(ERROR_VALID_CODE, ERROR_VALID);
        }
        String[] msgArr;
        String[] msgChildArr;
        // For "save.name: must not be blank, save.age: must be positive" the prefix is "save".
        String prefix = message.split("\\.")[0];
        // replace removes every "save." and not just the first, leaving "name: must not be blank,
        // age: must be positive". The output is then "name:must not be blank;age:must be
        // positive;".
        message = message.replace(prefix + ".", "");
        StringBuilder errorStr = new StringBuilder();
        if (message.indexOf(",") == -1) {
            // Only the first two colon-separated parts are used, and a comma inside message text
            // also splits. A part without a colon throws, and validException's catch then writes
            // no body.
            msgChildArr = message.split(":");
            errorStr.append(msgChildArr[0].trim()).append(":").append(msgChildArr[1].trim()).append(";");
        } else {
            msgArr = message.split(",");
            for (String msg : msgArr) {
                msgChildArr = msg.split(":");
                errorStr.append(msgChildArr[0].trim()).append(":").append(msgChildArr[1].trim()).append(";");
            }
        }
        return ResultModelFactory.create(ERROR_VALID_CODE, errorStr.toString());
    }

    /**
     * 按错误码查询系统错误日志
     *
     * @param errorCode 错误码
     * @return 匹配的系统错误日志
     */
    private List<SystemErrorLog> getSystemErrorLog(String errorCode) {
        // The query object has only the error code set, so matching is by code alone.
        SystemErrorLog systemErrorLog = new SystemErrorLog();
        systemErrorLog.setErrorCode(errorCode);
        // Callers check the returned list for null and emptiness and use only its first entry.
        return errorLogService.getAllSysErrorLog(new TaBaseQuery<>(systemErrorLog)).getData();
    }

    private void addSystemErrorLog(Exception e) {
        //当前不记录错误日志
    }

    /**
     * 需要单独提示的异常类型
     */
    enum ErrorLog {
        /**
         * 权限捕获异常
         */
        SHIRO_ERROR(ShiroException.class, "权限不足", "需找管理员赋予权限"),

        /**
         * 数据库捕获异常
         */
        SQL_ERROR(SQLException.class, "数据库操作异常", "请联系管理员");

        /**
         * errorType is compared with isAssignableFrom, so each constant also covers subclasses of
         * its type.
         */
        private Class errorType;
        private String errorInfo;
        private String solution;

        ErrorLog(Class errorType, String errorInfo, String solution) {
            this.errorType = errorType;
            this.errorInfo = errorInfo;
            this.solution = solution;
        }

        public Class getErrorType() {
            return errorType;
        }

        /**
         * Setters change the single shared enum constant, so a change affects every later lookup
         * in this JVM.
         */
        public void setErrorType(Class errorType) {
            this.errorType = errorType;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }
    }

    /**
     * 查询类的错误类型
     *
     * @param errorType 错误类型
     * @return 满足条件的枚举，没有则为null
     */
    private ErrorLog isRecord(Class errorType) {
        // Scans constants in declaration order and returns the first whose type is the given class
        // or one of its supertypes, or null if none matches. For example, SQLSyntaxErrorException
        // maps to SQL_ERROR.
        ErrorLog include = null;
        for (ErrorLog log : ErrorLog.values()) {
            //errortype is subclass of log.errortype
            if (log.errorType.isAssignableFrom(errorType)) {
                include = log;
                break;
            }
        }
        return include;
    }

    /**
     * Returns false for null, and true if any single character of msg lies in the range U+4E00 to
     * U+9FA5. find searches anywhere in the string, not just at its start.
     */
    private boolean hasChinese(String msg) {
        if (msg == null) {
            return false;
        }
        // Compiled on every call rather than held in a constant.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(msg);
        if ( m.find() ) {
            return true;
        }
        return false;
    }
}
