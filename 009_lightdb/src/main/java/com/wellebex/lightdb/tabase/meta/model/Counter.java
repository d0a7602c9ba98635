/*
 * Serializable, mutable description of one counter: its value range, current value, step, cycle
 * type, cache size, strict-increment flag and output format, scoped by tenantCode and taCode.
 * Lombok generates only getters and setters, so nothing here enforces that currentVal stays
 * between minValue and maxValue.
 */
package com.wellebex.lightdb.tabase.meta.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Counter implements Serializable {

    /**
     * Explicit stream version; keep it unchanged so that serialized counters stay readable.
     */
    private static final long serialVersionUID = 2352332018387580674L;

    /** 主键 */
    private Long id;
    /** 计数器名称 */
    private String counterName;
    /** 计数器类型 */
    private String counterType;
    /** 最小值 */
    private Long minValue;
    /** 当前值 */
    private Long currentVal;
    /** 最大值 */
    private Long maxValue;
    /** 步长 */
    private Long stepNum;
    /** 循环类型 */
    private String counterCycleType;
    /** 缓存条数 */
    private Long cacheNum;
    /** 严格递增标志 */
    private String strictlyIncrFlag;
    /** 字段格式 */
    private String fieldFormat;
    /** 备注 */
    private String remark;
    /** 创建时间 */
    private String createDatetime;
    /** 修改时间 */
    private String modifyDatetime;
    /** 租户代码 */
    private String tenantCode;
    /** TA代码 */
    private String taCode;
}
