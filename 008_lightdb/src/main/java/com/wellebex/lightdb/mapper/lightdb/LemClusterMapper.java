/*
 * MyBatis mapper for clusters over BaseMapper with Integer keys. It adds filtered listing, default
 * and version updates, per-user and per-cluster counts, an existence check and a host, agent and
 * instance view for one cluster.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemCluster;
import com.wellebex.lightdb.model.host.LemClusterCustom;
import com.wellebex.lightdb.model.host.LemClusterExample;
import com.wellebex.lightdb.model.host.LemHostCustom;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemClusterMapper extends BaseMapper<LemCluster, LemClusterExample, Integer> {
    List<LemClusterCustom> list(LemClusterCustom lemCluster);

    int updateClusterDefault(LemClusterCustom lemCluster);

    int getClusterCountByUserId(LemClusterCustom lemCluster);

    /**
     * Because the return type is int, a statement that yields no row makes MyBatis throw
     * BindingException instead of returning zero.
     */
    int checkClusterExists(LemCluster lemClusterIf);

    Integer countClusterInstance();

    List<LemHostCustom> getClusterHostAgentInstanceV2(@Param("clusterId") Integer clusterId);

    int getInstanceCountByClusterId(@Param("clusterId") Integer clusterId);

    void updateDbVersion(@Param("clusterId") Integer clusterId);

    void updateClusterInstanceVersion(LemCluster lemCluster);
}
