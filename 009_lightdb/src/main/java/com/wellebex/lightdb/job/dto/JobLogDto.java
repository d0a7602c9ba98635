/*
 * Holds one job-run log record as a plain serializable bean: the called function's identity and
 * type, start and end times, input parameters, status, result, message, group flag, host address
 * and port. Callers fill it through the setters and read it back through the getters. No method
 * validates, parses or derives anything, so each value comes out exactly as it went in, including
 * null.
 */
package com.wellebex.lightdb.job.dto;

import java.io.Serializable;

public class JobLogDto implements Serializable {

	/**
	 * Keep this value fixed while the field set stays compatible, because Java serialization
	 * rejects a stream whose recorded UID differs from the class's.
	 */
	private static final long serialVersionUID = -3880983581945332979L;
	
	
	//函数流水号
	String id;
	//服务号
	String functionNo;
	//服务名
	String functionName;
	//服务类型
	String functionType;
	//开始时间
	String startTime;
	//结束时间
	String endTime;
	//入参
	String exectueParame;
	//运行状态
	String jobStatus;
	//结果
	String result;
	//信息
	String message;
	//分组
	String businFlag;
	//ip
	String hostIp;
	//端口
	Integer instancePort;

	

	public String getId() {
		return id;
	}

	public String getFunctionNo() {
		return functionNo;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionType() {
		return functionType;
	}

	/**
	 * Start and end times are plain strings; nothing here checks their format or that the end
	 * comes after the start.
	 */
	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExectueParame() {
		return exectueParame;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getBusinFlag() {
		return businFlag;
	}

	public String getHostIp() {
		return hostIp;
	}

	/**
	 * Boxed port, so it is null until set; a caller that unboxes it into an int gets a
	 * NullPointerException in that case.
	 */
	public Integer getInstancePort() {
		return instancePort;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setFunctionNo(final String functionNo) {
		this.functionNo = functionNo;
	}

	public void setFunctionName(final String functionName) {
		this.functionName = functionName;
	}

	public void setFunctionType(final String functionType) {
		this.functionType = functionType;
	}

	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	public void setExectueParame(final String exectueParame) {
		this.exectueParame = exectueParame;
	}

	public void setJobStatus(final String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setResult(final String result) {
		this.result = result;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setBusinFlag(final String businFlag) {
		this.businFlag = businFlag;
	}

	public void setHostIp(final String hostIp) {
		this.hostIp = hostIp;
	}

	public void setInstancePort(final Integer instancePort) {
		this.instancePort = instancePort;
	}

}
