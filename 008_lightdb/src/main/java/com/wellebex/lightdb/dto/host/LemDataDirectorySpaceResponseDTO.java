package com.wellebex.lightdb.dto.host;

import lombok.Data;

/**
 * 数据目录空间查询结果
 */
@Data
public class LemDataDirectorySpaceResponseDTO {
    /**
     * 数据目录所在磁盘空间
     */
    private Integer wholeSpace;

    /**
     * 数据目录所在空闲磁盘空间
     */
    private Integer freeSpace;

    /**
     * 空闲磁盘空间告警阈值
     */
    private Integer freeSpaceAlarm;

    /**
     * 数据目录所在空闲磁盘空间占比
     */
    private Integer freeSpacePercent;

    /**
     * 空闲磁盘空间占比告警阈值
     */
    private Integer freeSpacePercentAlarm;
}
