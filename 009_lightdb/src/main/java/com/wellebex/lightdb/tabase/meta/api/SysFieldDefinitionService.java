/*
 * Declares three remote read operations on field definitions, each marked with @CloudFunction and
 * each taking a String-typed TaBaseParameter. One returns a flat list of standard definitions. The
 * other two return maps from a String key to lists of SysFieldDefinitionExt, one covering table
 * field definitions and one covering field names and types.
 */
package com.wellebex.lightdb.tabase.meta.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinition;
import com.wellebex.lightdb.tabase.meta.model.SysFieldDefinitionExt;

import java.util.List;
import java.util.Map;

public interface SysFieldDefinitionService {

    /**
     * 查询所有标准字段
     */
    @CloudFunction(value = "查询所有标准字段定义")
    ResultModel<List<SysFieldDefinition>> query(TaBaseParameter<String> p);

    /**
     * 查询所有表的字段定义
     */
    @CloudFunction(value = "查询所有表的字段定义")
    ResultModel<Map<String, List<SysFieldDefinitionExt>>> queryTableFields(final TaBaseParameter<String> p);

    /**
     * 查询所有字段名和类型
     */
    @CloudFunction(value = "查询所有字段名和类型")
    ResultModel<Map<String, List<SysFieldDefinitionExt>>> selectTableColumns(final TaBaseParameter<String> p);

}
