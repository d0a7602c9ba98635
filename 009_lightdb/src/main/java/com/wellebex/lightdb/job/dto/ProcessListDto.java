/*
 * Groups four date and status strings with a list of ProcessPageListEntry rows; unlike JobLogDto,
 * it does not implement Serializable.
 */
package com.wellebex.lightdb.job.dto;

import java.util.List;

public class ProcessListDto {

	
	String reqDate;
	
	String cfmDate;
	
	String  executeData;
	
	String nowStatus;
	
	List<ProcessPageListEntry> listData;

	public String getReqDate() {
		return reqDate;
	}

	public String getCfmDate() {
		return cfmDate;
	}

	public String getExecuteData() {
		return executeData;
	}

	public String getNowStatus() {
		return nowStatus;
	}

	/**
	 * The list is kept and returned by reference, with no copy made, and it is null until
	 * setListData is called.
	 */
	public List<ProcessPageListEntry> getListData() {
		return listData;
	}

	public void setReqDate(final String reqDate) {
		this.reqDate = reqDate;
	}

	public void setCfmDate(final String cfmDate) {
		this.cfmDate = cfmDate;
	}

	public void setExecuteData(final String executeData) {
		this.executeData = executeData;
	}

	public void setNowStatus(final String nowStatus) {
		this.nowStatus = nowStatus;
	}

	public void setListData(final List<ProcessPageListEntry> listData) {
		this.listData = listData;
	}
	
	
	
	

}
