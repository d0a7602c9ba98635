/*
 * Extends BaseMapper for host storage records with a Long key and adds a batch insert of a list.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemHostStorage;
import com.wellebex.lightdb.model.host.LemHostStorageExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostStorageMapper extends BaseMapper<LemHostStorage, LemHostStorageExample, Long> {

    void batchInsert(@Param("list") List<LemHostStorage> list);
}
