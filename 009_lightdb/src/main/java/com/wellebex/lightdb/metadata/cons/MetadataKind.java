/*
 * Names two metadata kinds, each with a display label and an integer code.
 */
package com.wellebex.lightdb.metadata.cons;

public enum MetadataKind {
	ERROR_CODE("错误号", 1),

	GLOBAL_CONS("全局常量", 2);

	private String name;

	private int value;

	private MetadataKind(String name, int value) {
		this.name = name;
		this.value = value;
	}

}
