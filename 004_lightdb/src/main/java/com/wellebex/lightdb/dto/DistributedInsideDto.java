/*
 * Wraps the cluster list of a distributed setup; the list is kept and returned by reference and is
 * null until set.
 */
package com.wellebex.lightdb.dto;

import java.util.List;

/**
 * 内部DTO
 * 集群信息
 **/
public class DistributedInsideDto {
    /**
     * 集群信息列表
     */
    private List<ClusterInsideDto> clusterInsideDtoList;


    public List<ClusterInsideDto> getClusterInsideDtoList() {
        return clusterInsideDtoList;
    }

    public void setClusterInsideDtoList(List<ClusterInsideDto> clusterInsideDtoList) {
        this.clusterInsideDtoList = clusterInsideDtoList;
    }


}
