package com.wellebex.lightdb.tabase.meta.model;

import com.wellebex.lightdb.base.model.BaseExample;

/**
 * Query example of SysFieldDefinition rows.
 */
public class SysFieldDefinitionExample extends BaseExample {
}
