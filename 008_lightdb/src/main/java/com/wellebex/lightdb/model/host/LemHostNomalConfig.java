/*
 * Mutable data holder for a host's general configuration: kernel, OS and CPU strings, memory, swap
 * and storage sizes each paired with an Incr field, timestamps, name and IP.
 */
package com.wellebex.lightdb.model.host;

import java.util.Date;

import lombok.Data;

/**
 * Generated equals compares every field, timestamps included.
 */
@Data
public class LemHostNomalConfig {
    private Integer hostId;
    private String kernelVersion;
    private String osVersion;
    private String cpuInfo;
    private Integer memorySize;
    private Integer memorySizeIncr;
    private Integer swapSize;
    private Integer swapSizeIncr;
    private Integer storageSize;
    private Integer storageSizeIncr;
    private Date createTime;
    private Date updateTime;
    private String hostName;

    private String hostIp;

}
