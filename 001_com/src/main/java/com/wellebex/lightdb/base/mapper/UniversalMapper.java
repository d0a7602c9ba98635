package com.wellebex.lightdb.base.mapper;

import com.wellebex.lightdb.base.model.UniversalQuery;

import java.util.List;
import java.util.Map;

/**
 * Results come back as maps keyed by the column labels the SQL produces, so callers read them by
 * name.
 */
public interface UniversalMapper {

    /**
     * 返回查询結果map的key即列名
     *
     * @return
     */
    List<Map<String, Object>> queryUniversalResult(UniversalQuery universalQuery);

    /**
     * 获取当前scn号
     *
     * @return
     */
    Long selectScn();

    /**
     * 根据参数名查询参数值
     *
     * @param parameterName
     * @return
     */
    String selectParameter(String parameterName);

    /**
     * 获取表统计量
     *
     * @param tableName
     * @return
     */
    Long selectTableStats(String tableName);

    /**
     * 获取字段统计量
     *
     * @param Map
     * @return
     */
    Long selectColumnStats(Map<String, String> Map);
}
