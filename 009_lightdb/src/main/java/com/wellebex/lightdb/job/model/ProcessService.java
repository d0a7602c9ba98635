/*
 * Describes one schedulable service: its identity and version, run mode and scheduling group, a
 * cron string, routing and async flags, and parallel-processing settings. It also holds the field
 * names and code used to read a call's outcome, the latest run's times and status, and a list of
 * listener services. Every member is a stored value behind a getter and setter with no logic, so
 * all interpretation of these strings and numbers happens in the code that reads them.
 * jobListenerService holds further ProcessService objects, so instances can form nested chains or
 * cycles.
 */
package com.wellebex.lightdb.job.model;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, serializing one object also writes its listener list and
 * each listener in it. Any list implementation placed there must itself be serializable, or
 * writeObject fails with NotSerializableException. Java serialization tracks objects it has
 * already written, so a cycle of listeners does not recurse without end.
 */
public class ProcessService implements Serializable {

	/**
	 * Changing this value makes Java reject streams written with the old one, so keep it fixed
	 * while the fields stay compatible.
	 */
	private static final long serialVersionUID = -2421729287151858677L;

	/**
	 * Boxed, so it is null until a value is assigned.
	 */
	private Long id;

    /** 函数号 */
    private String functionNo;

    /** 函数名称 */
    private String functionName;

    /** 服务状态 */
    private String serviceMode;

    /** 函数描述 */
    private String description;

    /** 是否是全局 */
    private String isGlobal;
    
    /**
     * 扩展参数
     * */
    private String  extParams;
    
    /**
     * 业务标识
     * */
    private String businFlag;
    
    /**
     * 是否启用异步执行
     * */
    private String isAsync;
    
    /**
     * 路由分区
     * */
    private String routeType;
    
    /**
     * 调度分区
     * */
    private String functionGroup;
    
    /**
     * 当前版本号
     * */
    private String functionVersion;
    
    /**
     * cron表达式
     * */
    private String cron;
    
    /**
     * 服务类型
     * */
    private String serviceType;
    
    /**
     * 并行处理器——除数
     * */
    private Long denominator;
    
    /**
     * 并行处理器——除数的验证规则	
     * */
    private String expression;
    
    /**
     * 最大并行数——每次最多处理的并行数
     * */
    private Long maxParallelCount;
    
    /**
     * 并行值字段名称
     * */
    private String parallelField;
    
    /**
     * 并行值模式
     * */
    private String parallelMode;
    
    /**
     *  并行值方式
     * */
    private String parallelValueFrom;
    
    /**
     * 并行值获取器
     * */
    private String parallelValuesGetter;
    
    /**
     * 返回码字段名称
     * */
    private String returnCodeFieldName;
    
    /**
     * 返回信息字段名称
     * */
    private String returnMsgFieldName;
    
    /**
     * 请求成功返回码
     * */
    private String successReturnCode;
    
    /**
     * 开始时间
     * */
    private String startTime;
    
    /**
     * 结束时间
     * */
    private String endTime;
    
    /**
     * 运行状态
     * */
    private String jobStatus;;
       
    /**
     *  调度服务监听服务集合
     * */
    private List<ProcessService> jobListenerService;
    
    /**
     * 分区标识
     * */
    private String sysType;
    /**
     * 任务id
     * */
    private String taskId;
    
    /**
     * isGlobal and isAsync are strings rather than booleans, and nothing here restricts which
     * values they may take.
     */
    public String getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(final String isGlobal) {
        this.isGlobal = isGlobal;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getFunctionNo() {
        return functionNo;
    }

    public void setFunctionNo(final String functionNo) {
        this.functionNo = functionNo;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(final String functionName) {
        this.functionName = functionName;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(final String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

	public String getExtParams() {
		return extParams;
	}

	public void setExtParams(final String extParams) {
		this.extParams = extParams;
	}

	public String getBusinFlag() {
		return businFlag;
	}

	public void setBusinFlag(final String businFlag) {
		this.businFlag = businFlag;
	}

	public String getIsAsync() {
		return isAsync;
	}

	public void setIsAsync(final String isAsync) {
		this.isAsync = isAsync;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(final String routeType) {
		this.routeType = routeType;
	}

	public String getFunctionGroup() {
		return functionGroup;
	}

	public void setFunctionGroup(final String functionGroup) {
		this.functionGroup = functionGroup;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public void setFunctionVersion(final String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public String getCron() {
		return cron;
	}

	/**
	 * The cron string is stored unparsed and is accepted here without any syntax check.
	 */
	public void setCron(final String cron) {
		this.cron = cron;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(final String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Divisor for parallel processing, held as a boxed Long. It may be null or zero, so any code
	 * that divides by it has to handle both.
	 */
	public Long getDenominator() {
		return denominator;
	}

	public void setDenominator(final Long denominator) {
		this.denominator = denominator;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(final String expression) {
		this.expression = expression;
	}

	/**
	 * No bound is enforced here, so zero, negative and null values pass through unchanged.
	 */
	public Long getMaxParallelCount() {
		return maxParallelCount;
	}

	public void setMaxParallelCount(final Long maxParallelCount) {
		this.maxParallelCount = maxParallelCount;
	}

	public String getParallelField() {
		return parallelField;
	}

	public void setParallelField(final String parallelField) {
		this.parallelField = parallelField;
	}

	public String getParallelMode() {
		return parallelMode;
	}

	public void setParallelMode(final String parallelMode) {
		this.parallelMode = parallelMode;
	}

	public String getParallelValueFrom() {
		return parallelValueFrom;
	}

	public void setParallelValueFrom(final String parallelValueFrom) {
		this.parallelValueFrom = parallelValueFrom;
	}

	public String getParallelValuesGetter() {
		return parallelValuesGetter;
	}

	public void setParallelValuesGetter(final String parallelValuesGetter) {
		this.parallelValuesGetter = parallelValuesGetter;
	}

	public String getReturnCodeFieldName() {
		return returnCodeFieldName;
	}

	public void setReturnCodeFieldName(final String returnCodeFieldName) {
		this.returnCodeFieldName = returnCodeFieldName;
	}

	public String getReturnMsgFieldName() {
		return returnMsgFieldName;
	}

	public void setReturnMsgFieldName(final String returnMsgFieldName) {
		this.returnMsgFieldName = returnMsgFieldName;
	}

	/**
	 * returnCodeFieldName, returnMsgFieldName and successReturnCode are independent strings, and
	 * nothing here requires them to be set together.
	 */
	public String getSuccessReturnCode() {
		return successReturnCode;
	}

	public void setSuccessReturnCode(final String successReturnCode) {
		this.successReturnCode = successReturnCode;
	}

	/**
	 * Start time, end time and jobStatus each hold whatever their own setter last wrote. Setting
	 * one does not touch the others, so keeping them consistent is up to the caller.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(final String jobStatus) {
		this.jobStatus = jobStatus;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this service's listeners directly;
	 * each listener may in turn carry its own listeners.
	 */
	public List<ProcessService> getJobListenerService() {
		return jobListenerService;
	}

	public void setJobListenerService(final List<ProcessService> jobListenerService) {
		this.jobListenerService = jobListenerService;
	}

	public String getSysType() {
		return sysType;
	}

	public void setSysType(final String sysType) {
		this.sysType = sysType;
	}

	public String getTaskId() {
		return taskId;
	}

	/**
	 * The task id is a string kept apart from the numeric id, and the two are never cross-checked.
	 */
	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}

	
    
}
