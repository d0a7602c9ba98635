/*
 * Maps each batch database operation (insert, delete, update) to a one-letter code and a Chinese
 * description, with lookup from the code back to the constant.
 */
package com.wellebex.lightdb.common.cnst;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据库操作类型
 */
public enum DbOperType {

	/** 新增 */
	INSERT("I","新增"),

	/** 删除 */
	DELETE("D","删除"),

	/** 修改 */
	UPDATE("U","修改");

	private String value;

	private String desc;

	private DbOperType(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * Returns the constant whose code matches value exactly; a null, empty or unknown code gives
	 * null.
	 */
	public static DbOperType getOperType(String value) {
		if (StringUtils.isNotEmpty(value)) {
			for(DbOperType item : values()) {
				if (StringUtils.equals(value, item.getValue())) {
					return item;
				}
			}
		}

		return null;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

}
