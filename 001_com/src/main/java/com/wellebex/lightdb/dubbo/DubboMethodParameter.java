/*
 * Plain bean that carries a Dubbo call description (class name, payload string, version, group and
 * target address) on top of the BaseParameter fields.
 */
package com.wellebex.lightdb.dubbo;

import com.wellebex.lightdb.base.BaseParameter;

/**
 * Dubbo服务方法执行参数
 */
public class DubboMethodParameter extends BaseParameter{

	private static final long serialVersionUID = 1L;

	/**
	 * The field, getter and setter all use the spelling classsName, so the bean property is named
	 * classsName too.
	 */
	String classsName; // 类名
	String executeData; // 传递的业务参数
	String version; // 版本号
	String group; // 组ID
	String remoteAddress; // 要调用的dubbo服务地址
	
	public String getClasssName() {
		return classsName;
	}
	public String getExecuteData() {
		return executeData;
	}
	public String getVersion() {
		return version;
	}
	public String getGroup() {
		return group;
	}
	public String getRemoteAddress() {
		return remoteAddress;
	}
	public void setClasssName(String classsName) {
		this.classsName = classsName;
	}
	public void setExecuteData(String executeData) {
		this.executeData = executeData;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}
	
}
