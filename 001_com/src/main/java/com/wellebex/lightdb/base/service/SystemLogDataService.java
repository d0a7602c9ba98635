package com.wellebex.lightdb.base.service;

import com.wellebex.lightdb.base.BaseParameter;

import java.util.List;

/**
 * 操作日志相关Service
 */
public interface SystemLogDataService {

    /**
     * 写数据变更明细
     * @param sqlId
     * @param optType
     * @param beforeContent
     * @param afterContent
     * @param talbeName 本次的内容针对的表名称
     */
    void addLogDetail(String sqlId, String optType, List beforeContent, List afterContent, String talbeName);

    /**
     * 添加日志数据明细
     * @param param
     * @param sqlId
     * @param optType
     * @param beforeContent
     * @param afterContent
     * @param tableName
     */
    void addLogDetail(BaseParameter param, String sqlId, String optType, List beforeContent, List afterContent, String tableName);

    /**
     * 添加日志数据明细
     * @param systemLogId
     * @param sqlId
     * @param optType
     * @param beforeContent
     * @param afterContent
     * @param tableName
     */
    void addLogDetail(Long systemLogId, String sqlId, String optType, List beforeContent, List afterContent, String tableName);

}
