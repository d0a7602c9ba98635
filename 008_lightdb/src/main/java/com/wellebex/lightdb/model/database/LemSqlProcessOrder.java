/*
 * Holds one SQL process order as a plain Lombok bean: instance ip and port, SQL text and
 * separator, system and manual results, apply and process times, and parent, user and cluster ids.
 */
package com.wellebex.lightdb.model.database;

import java.util.Date;

import lombok.Data;

@Data
public class LemSqlProcessOrder {
    /**
     * Boxed types let id, port and the other numeric fields stay null until set.
     */
    private Long id;
    private String ip;
    private Integer port;
    /**
     * db connection message id
     */
    private Integer dbConnectionMsgId;
    /**
     * connection name
     */
    private String connectionName;
    /**
     * 系统治理结果
     */
    private Integer systemProcessResult;
    /**
     * 人工治理结果
     */
    private Integer manualProcessResult;
    /**
     * sql内容
     */
    private String sqlContent;
    /**
     * 优化建议
     */
    private String optimizeSuggestion;
    /**
     * 申请时间
     */
    private Date applyTime;
    /**
     * 人工治理时间
     */
    private Date manualProcessTime;
    /**
     * sql简介
     */
    private String lemSqlProcessOrderTsv;

    /**
     * sql 分隔符
     */
    private String sqlSeparator;

    /**
     * 运行状态
     */
    private Integer runStatus;

    /**
     * parent_id
     */
    private Long parentId;
    /**
     * apply_user_id
     */
    private Long applyUserId;
    /**
     * process_user_id
     */
    private Long processUserId;
    /**
     * cluster_id
     */
    private Integer clusterId;
    /**
     * create_time
     */
    private Date createTime;
    /**
     * update_time
     */
    private Date updateTime;
}
