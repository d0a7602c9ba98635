/*
 * MyBatis mapper for counter rows that adds two counter-advancing statements to the inherited CRUD
 * operations.
 */
package com.wellebex.lightdb.tabase.meta.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.meta.dto.CounterDTO;
import com.wellebex.lightdb.tabase.meta.example.CounterExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CounterMapper extends BaseMapper<CounterDTO, CounterExample, Long> {
	
	/**
	 * 获取计数器的最新值
	 */
    public long getAndInc(Long id);

	/**
	 * 增加所有值一批自增值
	 */
	public long incrCacheAll();

}
