/*
 * Binds BaseMapper to transaction records with a Long key. The batch insert and map-shaped reads
 * are declared in LemDbTransactionCustomMapper.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbTransaction;
import com.wellebex.lightdb.model.database.LemDbTransactionExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbTransactionMapper extends BaseMapper<LemDbTransaction, LemDbTransactionExample, Long>{
}
