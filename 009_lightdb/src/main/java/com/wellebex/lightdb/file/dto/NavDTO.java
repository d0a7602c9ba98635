/*
 * Holds one row of net-value quotation data as eighteen string fields, one per numbered column,
 * each read and written through a plain getter and setter with no checks or conversion. Every
 * value, dates, amounts and rates included, stays text, so formatting such as leading zeros or a
 * fixed count of decimals is kept exactly as set. Implementing Serializable lets an instance
 * travel wherever Java serialization is used.
 */
package com.wellebex.lightdb.file.dto;

import java.io.Serializable;

/**
 * Field names follow the upper-case column name in each field comment, not its Chinese label, so
 * look a column up by that name: accNetValue, for instance, carries column 12, labelled 到期日.
 */
public class NavDTO implements Serializable {

	// 1	序号   	         NO
	private String no;
	// 2	净值日期             NET_VALUE_DATE
	private String netValueDate;
	// 3	基金名称             FUND_NAME
	private String fundName;
	// 4	基金代码             FUND_CODE
	private String fundCode;
	// 5	总净值              TOTAL_NET_VALUE
	private String totalNetValue;
	// 6	总份额              TOTAL_FUND_SHARE
	private String totalFundShare;
	// 7	单位净值             UNIT_NET_VALUE
	private String unitNetValue;
	//8	每万份基金净收益       INCOME
	private String income;
	//9	七日年化收益率        TENTHOUNDINCOME
	private String tenThoundincome;
	//10	申购赎回状态        INCOMERATE
	private String incomeRate;
	//11	手续费比例          SERVICE_FEE
	private String serviceFee;
	// 12	到期日              ACC_NET_VALUE
	private String accNetValue;
	// 13净值精度         NET_VALUE_RATE
	private String netValueRate;
	// 14	管理费             MANAGE_FEE
	private String manageFee;
	// 15	季度收益率			QUARTER_INCOM_RATE
	private String quarterIncomRate;
	// 16	二级市场收益				SECONDARY_INCOME
	private String secondaryIncome;
	// 17	非存款收益率				NON_DEPOSIT_INCOME_RATE
	private String nonDepositIncomeRate;
	// 18	备		用				OTHER
	private String other;


	/**
	 * Every getter returns the field as stored, and it is null until its setter runs, since no
	 * field has a default.
	 */
	public String getNo() {
		return no;
	}

	public String getNetValueDate() {
		return netValueDate;
	}

	public String getFundName() {
		return fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public String getTotalNetValue() {
		return totalNetValue;
	}

	public String getTotalFundShare() {
		return totalFundShare;
	}

	public String getUnitNetValue() {
		return unitNetValue;
	}

	public String getIncome() {
		return income;
	}

	public String getTenThoundincome() {
		return tenThoundincome;
	}

	public String getIncomeRate() {
		return incomeRate;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	/**
	 * Returns column 12 as raw text, not parsed as a date or a number.
	 */
	public String getAccNetValue() {
		return accNetValue;
	}

	public String getNetValueRate() {
		return netValueRate;
	}

	public String getManageFee() {
		return manageFee;
	}

	public String getQuarterIncomRate() {
		return quarterIncomRate;
	}

	public String getSecondaryIncome() {
		return secondaryIncome;
	}

	public String getNonDepositIncomeRate() {
		return nonDepositIncomeRate;
	}

	public String getOther() {
		return other;
	}

	/**
	 * Every setter stores its argument as given, null or empty included; nothing trims, parses or
	 * checks length, so any check must happen before the call.
	 */
	public void setNo(final String no) {
		this.no = no;
	}

	public void setNetValueDate(final String netValueDate) {
		this.netValueDate = netValueDate;
	}

	public void setFundName(final String fundName) {
		this.fundName = fundName;
	}

	public void setFundCode(final String fundCode) {
		this.fundCode = fundCode;
	}

	public void setTotalNetValue(final String totalNetValue) {
		this.totalNetValue = totalNetValue;
	}

	public void setTotalFundShare(final String totalFundShare) {
		this.totalFundShare = totalFundShare;
	}

	/**
	 * A value such as "1.0230" keeps its trailing zero, because the field is a String, not a
	 * number.
	 */
	public void setUnitNetValue(final String unitNetValue) {
		this.unitNetValue = unitNetValue;
	}

	public void setIncome(final String income) {
		this.income = income;
	}

	public void setTenThoundincome(final String tenThoundincome) {
		this.tenThoundincome = tenThoundincome;
	}

	public void setIncomeRate(final String incomeRate) {
		this.incomeRate = incomeRate;
	}

	public void setServiceFee(final String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public void setAccNetValue(final String accNetValue) {
		this.accNetValue = accNetValue;
	}

	public void setNetValueRate(final String netValueRate) {
		this.netValueRate = netValueRate;
	}

	public void setManageFee(final String manageFee) {
		this.manageFee = manageFee;
	}

	public void setQuarterIncomRate(final String quarterIncomRate) {
		this.quarterIncomRate = quarterIncomRate;
	}

	public void setSecondaryIncome(final String secondaryIncome) {
		this.secondaryIncome = secondaryIncome;
	}

	public void setNonDepositIncomeRate(final String nonDepositIncomeRate) {
		this.nonDepositIncomeRate = nonDepositIncomeRate;
	}

	/**
	 * Column 18 is handled like the rest, so the spare column can carry any text without changes
	 * here.
	 */
	public void setOther(final String other) {
		this.other = other;
	}

}
