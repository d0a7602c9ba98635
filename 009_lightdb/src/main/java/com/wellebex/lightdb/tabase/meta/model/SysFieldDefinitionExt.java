/*
 * Extends SysFieldDefinition with the owning tableName and a columnType, both strings, through
 * Lombok accessors.
 */
package com.wellebex.lightdb.tabase.meta.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysFieldDefinitionExt extends SysFieldDefinition {
	/**
	 * 所属表
	 */
	private String tableName;

	/**
	 * 字段类型
	 */
	private String columnType;
}
