/*
 * Holds the uniform response of an operation: a code string, a message, a payload, an optional row
 * count and a parallel set of business-level code, message and flag. The result flag follows the
 * code. The constructors that take a code, and setCode, set it true only when the code equals "0".
 * The no-argument, data-only and count-plus-data constructors mark success. Every method or
 * constructor with a code String parameter logs a warning when that code is "-1" and the
 * lowercased app.name config value is in TaException.tayf2bApps, but it still stores the code.
 * getMsg shortens long exception messages, and toString renders the model as JSON unless the
 * payload is an OptMap.
 */
package com.wellebex.lightdb.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.utils.JsonUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 返回模型
 *
 * @param <T>
 */
public class ResultModel<T> implements Serializable {
    /**
     * Used only for the warning logged when code "-1" is supplied by an app listed in
     * TaException.tayf2bApps.
     */
    private static final Logger log = LoggerFactory.getLogger(ResultModel.class);
    /** 版本标识 */
    private static final long serialVersionUID = -6665787765318089697L;
    /** 正常 */
    public final static Boolean SUCCESS = true;
    public final static String SUCCESS_MSG = "操作成功";
    public final static Boolean ERROR = false;
    public final static String NAME = "resultModel";
    public final static String JSON = NAME + "Json";
    /**
     * getMsg truncates messages longer than this many characters, but only when they also contain
     * MSG_RET_ERROR_CODE.
     */
    public final static int MSG_MAX_LENGTH=300;
    public final static String MSG_RET_ERROR_CODE="Exception";
    
    
    /** 请求接口返回码 */
    private String code = "0";

    /** 结果信息 */
    private String msg = "";

    /** 条数 */
    private Long count = -1L;

    /** 数据 */
    private T data;

    /** 操作结果 */
    private Boolean result = true;

    /** 头信息 */
    private LinkedHashMap<String, String> headers;
    
    /** 业务操作结果 */
    private Boolean bizResult = true;

	/** 业务返回码 */
    private String bizCode = "";
    
    /** 业务结果信息 */
    private String bizMsg = "";
    
    /** 附加返回码，如后端调用可能存在的更长语言返回码等 */
    private String additionalCode="";
    
    /** 附加信息 */
    private String additionalInfo="";
    
    /**
     * 错误信息
     */
    private transient String errorInfo = "";
    
    /** 解决方案 */
    private String solution;
    
    /**求和数*/
    private Map<String, Object> sumMap;

    /**
     * Success default: code "0", the fixed success message, result and bizResult true, data null
     * and count left at its field default of -1.
     */
    public ResultModel() {
        this.result = SUCCESS;
        this.bizResult = SUCCESS;
        this.code = "0";
        this.msg = "操作成功";
    }

    /**
	 * 数据构造函数
     * @param data 数据
     */
    public ResultModel(final T data) {
        this.data = data;
        this.result = SUCCESS;
        this.bizResult = SUCCESS;
        this.code = "0";
        this.msg = "操作成功";
    }

    /**
	 * 返回码构造函数
     * @param code 返回码
     * @param msg  返回信息
     */
    public ResultModel(final String code, final String msg) {
        // The -1 check runs before assignment and only logs a warning, so the code is stored
        // regardless.
        String appName = BaseConfig.getConfig("app.name").toLowerCase();
        if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
            log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
        }
		this.code = code;
		this.msg = msg;
		// Result is true only for the exact string "0": "0" gives true, while "00" or "-1" give
		// false. bizResult keeps its field default of true.
		this.result = "0".equals(code);
	}

	/**
	 * Follows the same code and success rules as the two-argument constructor, and also stores the
	 * payload.
	 */
	public ResultModel(final String code, final String msg, T data) {
        String appName = BaseConfig.getConfig("app.name").toLowerCase();
        if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
            log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
        }
	    this.data = data;
	    this.code = code;
	    this.msg = msg;
	    this.result = "0".equals(code);
	}

    /**
     * 列表构造函数
     * 
     * @param count
     *            数量
     * @param data
     *            数据
     */
    public ResultModel(final Long count, final T data) {
        // Code keeps its field default "0", so this list result reads as success both by code and
        // by flag.
        this.data = data;
        this.count = count;
        this.msg = SUCCESS_MSG;
        this.result = SUCCESS;
        this.bizResult = SUCCESS;
    }

    /**
     * 标准构造函数
     * 
     * @param result
     *            操作结果
     * @param msg
     *            返回信息
     * @param count
     *            条数
     * @param data
     *            数据
     */
    public ResultModel(final Boolean result, final String msg, final Integer count,
                       final T data) {
        // Takes result as given instead of deriving it, while code stays "0". Count must be
        // non-null because longValue() unboxes it.
        this.result = result;
        this.msg = msg;
        this.count = count.longValue();
        this.data = data;
    }
    
    /**
     * Count must be non-null because longValue() unboxes it.
     */
    public ResultModel(final Boolean result, final String code, final String msg, final Integer count,
            final T data) {
	    String appName = BaseConfig.getConfig("app.name").toLowerCase();
	    if ("-1".equals(code) && TaException.tayf2bApps.contains(appName)) {
	      log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
	    }
	    this.result = result;
	    this.msg = msg;
	    this.count = count.longValue();
	    this.data = data;
	    this.code = code;
	    this.result = "0".equals(code);
    }

    /**
     * Unboxes the Boolean field, so a result set to null through setResult makes this throw
     * NullPointerException.
     */
    public boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getMsg() {
    	// Only a message over 300 characters that contains "Exception" is cut. A 450-character
    	// message with "Exception" returns the prefix plus its first 300 characters; a
    	// 450-character message without it is returned whole. The stored field is never changed.
    	if (msg !=null && msg.length() >MSG_MAX_LENGTH && msg.contains(MSG_RET_ERROR_CODE)) {
    		return "错误信息:"+msg.substring(0, MSG_MAX_LENGTH);
    	}
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // Also recomputes result from the new code, so setCode("0") marks success and any other
        // code marks failure.
        String appName = BaseConfig.getConfig("app.name").toLowerCase();
        if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
            log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
        }
        this.code = code;
        result = "0".equals(code);
    }

    @Override
    public String toString() {
        // An OptMap payload is rendered by its own toString, which leaves out the model's other
        // fields. Any other payload serializes the whole model through JsonUtils.
        if (data instanceof OptMap) {
            return data.toString();
        } else {
            return JsonUtils.toJson(this);
        }
    }

    @JsonIgnore
    public String getErrorInfo() {
        return "错误代码:" + code + ",错误消息:" + msg;
    }

    /**
     * Copies only code, count, msg and result from a model of any type parameter. This model's
     * data, business fields, headers, solution and sumMap stay as they were, and it returns this
     * so the call can be chained.
     */
    public ResultModel<T> copyAllButData(ResultModel<?> innerResult) {
      this.code = innerResult.code;
      this.count = innerResult.count;
      this.msg = innerResult.msg;
      this.result = innerResult.result;
      return this;
    }

	public LinkedHashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(LinkedHashMap<String, String> headers) {
		this.headers = headers;
	}

    
	public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getAdditionalInfo() {
    	return additionalInfo;
    }

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
    }
    
	public String getBizMsg() {
        return bizMsg;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
	}
	
  public String getAdditionalCode() {
    return additionalCode;
  }

  public void setAdditionalCode(String additionalCode) {
    this.additionalCode = additionalCode;
  }

  public Boolean getBizResult() {
        return bizResult;
    }

    public void setBizResult(Boolean bizResult) {
        this.bizResult = bizResult;
    }

    /**
     * Writes code and msg directly. Unlike setCode, it does not recompute result; it returns this
     * for chaining.
     */
    public ResultModel<T> setErrorInfo(String code,String msg) {
      String appName = BaseConfig.getConfig("app.name").toLowerCase();
      if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
          log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
      }
      this.code = code;
      this.msg = msg;
      return this;
    }
    /**
     * Same as the two-argument form, but also stores the solution text.
     */
    public ResultModel<T> setErrorInfo(String code,String msg,String solution) {
      String appName = BaseConfig.getConfig("app.name").toLowerCase();
      if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
          log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
      }
      this.code = code;
      this.msg = msg;
      this.solution = solution;
      return this;
    }
    public ResultModel<T> setErrorInfo(ErrorEnums errorEnums) {
      String appName = BaseConfig.getConfig("app.name").toLowerCase();
      if ("-1".equals(code)&&TaException.tayf2bApps.contains(appName)) {
          log.warn("不允许使用未正式定义的错误号-1！请查询系统管理菜单下的错误日志，然后申请正式的错误并在ErrorCons维护！");
      }
      this.code = errorEnums.getErrorCode();
      // The message takes the form reason;HandleMethod:method; for example, reason "timeout" with
      // method "retry" gives "timeout;HandleMethod:retry". Result is not recomputed here.
      this.msg = String.format("%s;HandleMethod:%s", errorEnums.getErrorReason(),errorEnums.getErrorHandleMethod());
      this.solution = solution;
      return this;
    }
    
    public String getSolution() {
      return solution;
    }

    public void setSolution(String solution) {
      this.solution = solution;
    }

    public Map<String, Object> getSumMap() {
      return sumMap;
    }

    public void setSumMap(Map<String, Object> sumMap) {
      this.sumMap = sumMap;
    }

}
