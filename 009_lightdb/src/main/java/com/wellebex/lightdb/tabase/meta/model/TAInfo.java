/*
 * Mutable, serializable snapshot of a TA within a tenant: its codes and name, system dates,
 * progress counts, status, batch numbers, caption, multi-batch switch and role ids. The
 * constructors and the static exampleOf factories set only tenantCode, and optionally taCode.
 * Every other field stays null until a setter fills it. There are no equals or hashCode overrides,
 * so instances compare by identity.
 */
package com.wellebex.lightdb.tabase.meta.model;

import java.io.Serializable;

public class TAInfo implements Serializable {

	private static final long serialVersionUID = 1436060669416002815L;

	/**
	 * Leaves every field null, so an object can be built empty and then filled through its
	 * setters.
	 */
	public TAInfo() {

	}

	public TAInfo(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public TAInfo(String tenantCode, String taCode) {
		this.tenantCode = tenantCode;
		this.taCode = taCode;
	}

	/**
	 * 获取租户下的TA信息
	 */
	public static TAInfo exampleOf(String tenantCode) {
		// Returns a new instance with only tenantCode set; for example, exampleOf("T1") yields an
		// object whose taCode, status and all other fields are null.
		return new TAInfo(tenantCode);
	}

	/**
	 * 获取TA信息
	 */
	public static TAInfo exampleOf(String tenantCode, String taCode) {
		// Like the one-argument form but also sets taCode; each call creates a new object, so two
		// calls never return a shared instance.
		return new TAInfo(tenantCode, taCode);
	}

	/**
	 * TA代码
	 */
	private String taCode;

	/**
	 * TA名称
	 */
	private String taName;

	/**
	 * 最后系统日期
	 */
	private String lastSysDate;

	/**
	 * 系统日期
	 */
	private String sysDate;

	/**
	 * 形象进度
	 */
	private Integer speed;

	/**
	 * TA状态
	 */
	private Integer status;

	/**
	 * 租户代码
	 */
	private String tenantCode;

	/**
	 * 形象进度总数
	 */
	private Integer allProgressCount;

	/**
	 * 完成形象进度数量
	 */
	private Integer completeProgressCount;

	/**
	 * Batch number strings whose accessors keep the underscore, so the bean property names derived
	 * from getC_liqbatchno and the others are c_liqbatchno, c_maxbatchno and c_minbatchno.
	 */
	private String c_liqbatchno;
	private String c_maxbatchno;
	private String c_minbatchno;

	private String caption;


	private Integer openMultiBatch;

	/**
	 * The getter returns and the setter stores the array reference itself, so a caller's later
	 * changes to the array show through this object.
	 */
	private  Long[] rolesId;

	public Long[] getRolesId() {
		return rolesId;
	}

	public void setRolesId(Long[] rolesId) {
		this.rolesId = rolesId;
	}
	public String getTaCode() {
		return taCode;
	}

	public void setTaCode(String taCode) {
		this.taCode = taCode;
	}

	public String getTaName() {
		return taName;
	}

	public void setTaName(String taName) {
		this.taName = taName;
	}

	public String getSysDate() {
		return sysDate;
	}

	public void setSysDate(String sysDate) {
		this.sysDate = sysDate;
	}

	/**
	 * speed, status and the two progress counts are boxed Integers and may be null; unboxing a
	 * null one into an int throws NullPointerException.
	 */
	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Integer getAllProgressCount() {
		return allProgressCount;
	}

	public void setAllProgressCount(Integer allProgressCount) {
		this.allProgressCount = allProgressCount;
	}

	public Integer getCompleteProgressCount() {
		return completeProgressCount;
	}

	public void setCompleteProgressCount(Integer completeProgressCount) {
		this.completeProgressCount = completeProgressCount;
	}

	public String getC_liqbatchno() {
		return c_liqbatchno;
	}

	public void setC_liqbatchno(String c_liqbatchno) {
		this.c_liqbatchno = c_liqbatchno;
	}

	public String getC_maxbatchno() {
		return c_maxbatchno;
	}

	public void setC_maxbatchno(String c_maxbatchno) {
		this.c_maxbatchno = c_maxbatchno;
	}

	public String getC_minbatchno() {
		return c_minbatchno;
	}

	public void setC_minbatchno(String c_minbatchno) {
		this.c_minbatchno = c_minbatchno;
	}

	public String getLastSysDate() {
		return lastSysDate;
	}

	public void setLastSysDate(String lastSysDate) {
		this.lastSysDate = lastSysDate;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getOpenMultiBatch() {
		return openMultiBatch;
	}

	public void setOpenMultiBatch(Integer openMultiBatch) {
		this.openMultiBatch = openMultiBatch;
	}

}
