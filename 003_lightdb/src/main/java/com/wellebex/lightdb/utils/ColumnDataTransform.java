/*
 * A plain mutable holder for one column value before and after transformation, with getters and
 * setters and no logic of its own.
 */
package com.wellebex.lightdb.utils;

public class ColumnDataTransform {

	// 原始列数据
	private String srcColData;

	// 目标列数据
	private String destColData;

	public String getSrcColData() {
		return srcColData;
	}

	public void setSrcColData(String srcColData) {
		this.srcColData = srcColData;
	}

	public String getDestColData() {
		return destColData;
	}

	public void setDestColData(String destColData) {
		this.destColData = destColData;
	}

}
