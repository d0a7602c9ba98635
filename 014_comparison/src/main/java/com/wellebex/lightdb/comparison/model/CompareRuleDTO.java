/*
 * Carries three independent mutable strings: a tenant name, a rule file name and the rule file's
 * text. No field is checked or defaulted, so any of them may be null.
 */
package com.wellebex.lightdb.comparison.model;

/**
 * 自定义规则传输对象
 *
 */
public class CompareRuleDTO {

	/**
	 * 数据源名称
	 */
	private String tenantName;
	/**
	 * 文件名称
	 */
	private String ruleFileName;
	/**
	 * 文件上下文
	 */
	private String ruleFileContext;

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getRuleFileName() {
		return ruleFileName;
	}

	public void setRuleFileName(String ruleFileName) {
		this.ruleFileName = ruleFileName;
	}

	public String getRuleFileContext() {
		return ruleFileContext;
	}

	public void setRuleFileContext(String ruleFileContext) {
		this.ruleFileContext = ruleFileContext;
	}

	@Override
	public String toString() {
		// Prints the whole file text, with each value in single quotes; a null field appears as
		// 'null' inside the quotes.
		return "CompareRuleDTO{" +
				"tenantName='" + tenantName + '\'' +
				", ruleFileName='" + ruleFileName + '\'' +
				", ruleFileContext='" + ruleFileContext + '\'' +
				'}';
	}
}
