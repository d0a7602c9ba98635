/*
 * Deprecated MyBatis mapper whose one query takes a table name and a list of maps, bound as
 * tableName and dataMaps.
 */
package com.wellebex.lightdb.base.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 批处理mapper
 */
@Deprecated
public interface BatchMapper {

    List<Map<String, Object>> batchQueryExistData(@Param("tableName") String tableName, @Param("dataMaps") List<Map<String, Object>> dataMaps);
}
