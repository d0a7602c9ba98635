/*
 * Loads all SQL processing rules with one query that takes no parameters.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.dto.database.LemSqlProcessRule;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemSqlProcessRuleMapper {

    List<LemSqlProcessRule> getAllSqlProcessRule();

}
