/*
 * Links processes to processing rules: reads the rule values for a Long process id and inserts
 * links one at a time or as a batch.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.dto.database.LemProcessRelationProcessRule;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemProcessRelationProcessRuleMapper {
    List<String> getProcessRelationProcessRule(@Param("processId") Long processId);

    void insert(LemProcessRelationProcessRule lemProcessRelationProcessRule);

    /**
     * The unnamed list argument is exposed as list.
     */
    void batchInsert(List<LemProcessRelationProcessRule> list);
}
