/*
 * Bundles network in/out samples with their y-axis span, the server's current time and,
 * optionally, a default card name. Both constructors set the three shared fields; because explicit
 * constructors exist, @Data adds no constructor of its own, so there is no no-argument one.
 */
package com.wellebex.lightdb.dto.host;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.host.LemHostNetwork;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 网络流入流出数据及取值范围
 * </p>
 */
@Data
public class NetworkDataAndSettingDTO {
    /**
     * 流入流出数据
     */
    private List<LemHostNetwork> data;
    /**
     * ylim,yinterval
     */
    private ValueSpanModel valueSpan;
    /**
     * 服务器当前时间
     */
    private String serverTime;

    /**
     * 默认网卡名称
     */
    private String defaultNetworkName;

    /**
     * Leaves defaultNetworkName null.
     */
    public NetworkDataAndSettingDTO(List<LemHostNetwork> data, ValueSpanModel valueSpan, String serverTime) {
        this.data = data;
        this.valueSpan = valueSpan;
        this.serverTime = serverTime;
    }

    /**
     * Also records which card is shown by default.
     */
    public NetworkDataAndSettingDTO(List<LemHostNetwork> data, ValueSpanModel valueSpan, String serverTime, String defaultNetworkName) {
        this.data = data;
        this.valueSpan = valueSpan;
        this.serverTime = serverTime;
        this.defaultNetworkName = defaultNetworkName;
    }
}
