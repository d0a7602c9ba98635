/*
 * Runtime exception carrying an error code and message that, when built with a code, records
 * itself through saveErrorLog. The message is either looked up by code in ErrorUtils, optionally
 * formatted with arguments, or passed in directly. saveErrorLog can end the JVM when code "-1" is
 * used in an application listed in tayf2bApps. Otherwise, when the current thread has a
 * BusinessMinService context, it stores code, message and stack trace through ErrorLogService. The
 * no-argument constructor skips logging entirely.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.api.ErrorLogService;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.utils.ErrorUtils;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaException extends RuntimeException {
    private static final Logger log = LoggerFactory.getLogger(TaException.class);

    private static final long serialVersionUID = -8573567560259146451L;

    /**
     * Lower-case application names for which code "-1" stops the process; matched against the
     * lower-cased app.name setting.
     */
    public static final Set<String> tayf2bApps = new HashSet<>();

    static {
        tayf2bApps.add("em");
        tayf2bApps.add("tabase-service");
        tayf2bApps.add("aop");
        tayf2bApps.add("aop-service");
        tayf2bApps.add("info");
        tayf2bApps.add("info-service");
        tayf2bApps.add("query");
        tayf2bApps.add("query-service");
        tayf2bApps.add("tareport-service");
    }

    private String errorCode;
    private String errorInfo;

    public String getCode(){
        return errorCode;
    }

    public void setCode( String code){
        this.errorCode = code;
    }

    public TaException(String code) {
        super(ErrorUtils.getMsg(code));
        this.errorCode = code;
        this.errorInfo = ErrorUtils.getMsg(code);
        saveErrorLog(errorCode, errorInfo);
    }

    public TaException(String code, String msg) {
        super(msg);
        this.errorCode = code;
        this.errorInfo = msg;
        saveErrorLog(errorCode, errorInfo);
    }

    /**
     * Overload resolution prefers the (String, String) constructor, so new TaException("X", "a")
     * uses "a" verbatim as the message, while new TaException("X", 5) formats the message for X
     * through ErrorUtils with 5.
     */
    public TaException(String code, Object... args) {
        super(ErrorUtils.getMsg(code, args));
        this.errorCode = code;
        this.errorInfo = ErrorUtils.getMsg(code, args);
        saveErrorLog(errorCode, errorInfo);
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String msg) {
        this.errorInfo = msg;
    }

    public TaException() {
        super();
    }

    /**
     * 保存错误日志
     */
    public void saveErrorLog(String errorCode, String errorInfo) {
        // 业务代码里面严禁抛出错误码"-1"
        if ("-1".equals(errorCode)) {
            log.error("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
            String appName = BaseConfig.getConfig("app.name").toLowerCase();
            if (tayf2bApps.contains(appName)) {
                log.error("请修改后重启！");
                System.exit(-1);
            }
        }
        // Persisting needs the thread-bound BusinessMinService context, which is also used below
        // for the session bean; code SP-1027 is never persisted.
        if (BusinessMinService.threadLocal.get() == null || errorCode.equals("SP-1027")) {
            // 无线程上下文或错误码为SP-1027时不记录错误日志
            return;
        }
        ErrorLogService errorLogService = SpringContextHolder.getBean(ErrorLogService.class);
        if (errorLogService != null) {
            SystemErrorLog systemErrorLog = new SystemErrorLog();
            systemErrorLog.setErrorCode(errorCode);
            systemErrorLog.setErrorInfo(errorInfo);
            // 获取异常栈
            StringBuilder sb = new StringBuilder();
            // This runs inside the constructor after Throwable has recorded the stack, so the
            // trace points at where the exception was created.
            StackTraceElement[] trace = super.getStackTrace();
            for (StackTraceElement traceElement : trace) {
                sb.append("\tat " + traceElement + "\n");
            }
            systemErrorLog.setStackTrace(sb.toString());
            TaBaseParameter taBaseParameter = new TaBaseParameter<>();
            taBaseParameter.setData(systemErrorLog);
            // The session bean's flag is forced to true only for the addSysErrorLog call and then
            // set back to its earlier value.
            boolean orgTaIndependent = BusinessMinService.threadLocal.get().getSessionBean().isTaIndependent();
            BusinessMinService.threadLocal.get().getSessionBean().setTaIndependent(true);
            errorLogService.addSysErrorLog(taBaseParameter);
            BusinessMinService.threadLocal.get().getSessionBean().setTaIndependent(orgTaIndependent);
        }
    }
}
