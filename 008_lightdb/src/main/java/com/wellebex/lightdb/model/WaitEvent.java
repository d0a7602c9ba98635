package com.wellebex.lightdb.model;

import lombok.Data;

/**
 * 活动会话等待事件模型类
 *
 */
@Data
public class WaitEvent {

    /**
     * 主机id
     */
    private Integer hostId;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 采样时间
     */
    private String sampleTime;
    /**
     * 等待事件类型
     */
    private String waitEventType;
    /**
     * 等待事件
     */
    private String waitEvent;
}
