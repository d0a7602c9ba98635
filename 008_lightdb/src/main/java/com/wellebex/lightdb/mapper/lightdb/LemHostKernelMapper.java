/*
 * MyBatis mapper for host kernel rows over BaseMapper with Long keys. It adds a batch
 * insert-or-update bound as list, a per-host count and a per-host delete.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostKernel;
import com.wellebex.lightdb.model.host.LemHostKernelExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostKernelMapper extends BaseMapper<LemHostKernel, LemHostKernelExample, Long> {

    void batchInsertOnUpdate(@Param("list") List<LemHostKernel> lemHostKernels);

    int countLemHostKernelByHostId(Integer hostId);

    void deleteByHostId(Integer hostId);
}
