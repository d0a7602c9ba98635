/*
 * Runtime exception that carries an error code and its message text, built from an ErrorEnums
 * value or, through the deprecated constructors, from a code whose text ErrorUtils looks up. At
 * construction the superclass message and errorInfo get the same text. saveErrorLog stores a code,
 * a text and this exception's stack trace through the ErrorLogService bean, but only when the
 * thread has a BusinessMinService context. The code -1 is reported first and can end the process.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.base.api.ErrorLogService;
import com.wellebex.lightdb.base.model.SystemErrorLog;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.utils.ErrorUtils;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMException extends RuntimeException {

  private static final Logger log = LoggerFactory.getLogger(EMException.class);

  private static final long serialVersionUID = -8573567560259146451L;
  // 使用错误号-1时会终止进程的应用名
  public static final Set<String> tayf2bApps = new HashSet<>();

  static {
    tayf2bApps.add("em");
  }

  private String errorCode;
  private String errorInfo;

  public String getCode() {
    return errorCode;
  }

  public void setCode(String code) {
    this.errorCode = code;
  }

  /**
   * @deprecated 请使用 {@link #EMException(ErrorEnums)}
   */
  @Deprecated
  public EMException(String errorCode) {
    super(ErrorUtils.getMsg(errorCode));
    this.errorCode = errorCode;
    this.errorInfo = ErrorUtils.getMsg(errorCode);
  }

  /**
   * @deprecated 请使用 {@link #EMException(ErrorEnums)}
   */
  @Deprecated
  public EMException(String errorCode, String errorDetail) {
    super(errorDetail);
    this.errorCode = errorCode;
    this.errorInfo = errorDetail;
  }

  /**
   * @deprecated 请使用 {@link #EMException(ErrorEnums)}
   */
  @Deprecated
  public EMException(String errorCode, Object... args) {
    super(ErrorUtils.getMsg(errorCode, args));
    this.errorCode = errorCode;
    this.errorInfo = ErrorUtils.getMsg(errorCode,args);
  }

  public EMException(ErrorEnums errorEnums) {
    super(errorEnums.getErrorMsg());
    this.errorCode = errorEnums.getErrorCode();
    this.errorInfo = errorEnums.getErrorMsg();
  }

  public String getErrorInfo() {
    return errorInfo;
  }

  /**
   * Changes only the field: getMessage() keeps the text the constructor gave, and setCode likewise
   * leaves the message alone.
   */
  public void setErrorInfo(String errorInfo) {
    this.errorInfo = errorInfo;
  }

  /**
   * Leaves code, info and message null.
   */
  public EMException() {}

  /**
   * Uses the code and text passed in, not the fields, so a caller may log values other than the
   * ones this exception holds.
   */
  public void saveErrorLog(String errorCode, String errorInfo) {
    if ("-1".equals(errorCode)) {
      log.error("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
      // The configured name is lowercased before the lookup, so entries in tayf2bApps must be
      // lowercase to match.
      String appName = (BaseConfig.getConfig("app.name")).toLowerCase();
      if (tayf2bApps.contains(appName)) {
        log.error("请修改后重启！");
        System.exit(-1);
      }
    }
    // Without a context on this thread there is no session flag to switch below, so nothing is
    // saved; SP-1027 is never saved either.
    if (BusinessMinService.threadLocal.get() == null || errorCode.equals("SP-1027")) {
      return;
    }
    ErrorLogService errorLogService = SpringContextHolder.getBean(ErrorLogService.class);
    // A null bean skips saving without an error.
    if (errorLogService != null) {
      SystemErrorLog systemErrorLog = new SystemErrorLog();
      systemErrorLog.setErrorCode(errorCode);
      systemErrorLog.setErrorInfo(errorInfo);
      StringBuilder sb = new StringBuilder();
      // These are the frames captured when this exception was built, written one per line as a
      // tab-indented "at" line, the form printStackTrace prints.
      StackTraceElement[] trace = super.getStackTrace();
      for (StackTraceElement traceElement : trace) sb.append("\tat " + traceElement + "\n");
      systemErrorLog.setStackTrace(sb.toString());
      TaBaseParameter taBaseParameter = new TaBaseParameter();
      taBaseParameter.setData(systemErrorLog);
      boolean orgTaIndependent =
          BusinessMinService.threadLocal.get().getSessionBean().isTaIndependent();
      // 保存日志时临时设为独立模式，保存后恢复原值
      BusinessMinService.threadLocal.get().getSessionBean().setTaIndependent(true);
      errorLogService.addSysErrorLog(taBaseParameter);
      // Puts back the flag read before the save, so the session's mode is the same after logging
      // as before.
      BusinessMinService.threadLocal.get().getSessionBean().setTaIndependent(orgTaIndependent);
    }
  }
}
