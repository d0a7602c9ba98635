/*
 * Carries one validated request to start, stop or restart a single instance. The role, port and
 * host accessors read and write through lemInstance, so lemInstance must be set before any of them
 * is called, otherwise the call throws NullPointerException.
 */
package com.wellebex.lightdb.dto.database;

import com.wellebex.lightdb.model.database.vo.LemInstanceHaVO;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

@Data
public class LemInstanceStartOrStopExecuteDTO {
    @NotNull(message = "deployMode不能为空!")
    @Pattern(regexp = "[0-2]", message = "集群部署模式输入不正确!")
    private String deployMode;

    @NotNull(message = "操作类型不正确！")
    @Pattern(regexp = "start|stop|restart", message = "操作类型不正确!")
    private String clusterOperation;

    @NotNull(message = "操作范围不正确！")
    private String clusterOperationRange;

    @Valid
    @NotNull(message = "请至少选择一个节点!")
    private LemInstanceHaVO lemInstance;

    private String logProgressBusinessId;

    public String getInstanceRole() {
        return lemInstance.getInstanceRole();
    }

    public String getInstancePort() {
        return lemInstance.getInstancePort();
    }

    public String getHostIp() {
        return lemInstance.getHostIp();
    }

    public void setInstanceRole(String instanceRole) {
        lemInstance.setInstanceRole(instanceRole);
    }

    public void setInstancePort(String instancePort) {
        lemInstance.setInstancePort(instancePort);
    }

    public void setHostIp(String hostIp) {
        lemInstance.setHostIp(hostIp);
    }
}
