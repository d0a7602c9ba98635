/*
 * Carries one cluster's settings, such as replica count, virtual IP and member hosts; a blank
 * vipAddress marks a non-VIP cluster.
 */
package com.wellebex.lightdb.model.install;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * @Description: 集群
 */
@Getter
@Setter
public class ClusterInsideDto {
    /**副本集数量*/
    private Integer limitCluster;
    private String name;
    /**vip地址*/
    private String vipAddress;
    private String mask;
    private String port;
    /**主机信息*/
    private List<ServerInsideDto> serverInsideDtoList;
}
