/*
 * Bundles disk read/write samples with their y-axis span, the server's current time and,
 * optionally, a default disk name. Both constructors set the three shared fields; because explicit
 * constructors exist, @Data adds no constructor of its own, so there is no no-argument one.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.host.LemHostStorage;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 磁盘读取/写入数据及取值范围
 * </p>
 */
@Data
public class StorageDataAndSettingDTO {
    /**
     * 磁盘读写数据
     */
    private List<LemHostStorage> data;
    /**
     * ylim,yinterval
     */
    private ValueSpanModel valueSpan;
    /**
     * 服务器当前时间
     */
    private String serverTime;

    /**
     * 默认磁盘名称
     */
    private String defaultDiskName;

    /**
     * Leaves defaultDiskName null.
     */
    public StorageDataAndSettingDTO(List<LemHostStorage> data, ValueSpanModel valueSpan, String serverTime) {
        this.data = data;
        this.valueSpan = valueSpan;
        this.serverTime = serverTime;
    }

    /**
     * Also records which disk is shown by default.
     */
    public StorageDataAndSettingDTO(List<LemHostStorage> data, ValueSpanModel valueSpan, String serverTime, String defaultDiskName) {
        this.data = data;
        this.valueSpan = valueSpan;
        this.serverTime = serverTime;
        this.defaultDiskName = defaultDiskName;
    }
}
