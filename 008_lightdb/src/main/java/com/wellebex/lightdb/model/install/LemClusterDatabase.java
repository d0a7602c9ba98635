/*
 * Extends the cluster record with an uninstall type and a list of cluster settings, taken from an
 * install request body.
 */
package com.wellebex.lightdb.model.install;

import com.wellebex.lightdb.model.host.LemCluster;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @description: 安装数据库时这个类用于接收请求体
 */
@Getter
@Setter
public class LemClusterDatabase extends LemCluster {
    /**INSTANCE、CLUSTER、VIP*/
    private String uninstallType;

    private List<ClusterInsideDto> clusterInsideDtoList;
}
