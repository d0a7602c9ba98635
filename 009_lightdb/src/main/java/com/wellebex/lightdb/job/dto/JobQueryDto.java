/*
 * Carries the filter values for a job query on top of whatever BaseQuery contributes: function
 * name and number, start and end time, a list of work-time strings and an instance string. The
 * bean only stores them and applies no checks.
 */
package com.wellebex.lightdb.job.dto;

import com.wellebex.lightdb.base.BaseQuery;

import java.util.List;

public class JobQueryDto extends BaseQuery{
	
	private static final long serialVersionUID = 1L;

	private String functionName;
	
	private String functionNo;
	
	private String startTime;
	
	private String endTime;
	
	private List<String > workTimeRange;
	
	private String instance;
		

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionNo() {
		return functionNo;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Returns the same list object that was passed to the setter, so a change made through either
	 * reference shows up in the other. Nothing here fixes the list's length or order.
	 */
	public List<String> getWorkTimeRange() {
		return workTimeRange;
	}

	public String getInstance() {
		return instance;
	}

	public void setFunctionName(final String functionName) {
		this.functionName = functionName;
	}

	public void setFunctionNo(final String functionNo) {
		this.functionNo = functionNo;
	}

	public void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	public void setWorkTimeRange(final List<String>workTimeRange) {
		this.workTimeRange = workTimeRange;
	}

	public void setInstance(final String instance) {
		this.instance = instance;
	}
		

}
