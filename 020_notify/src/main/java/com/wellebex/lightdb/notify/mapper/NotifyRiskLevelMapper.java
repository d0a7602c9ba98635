/*
 * MyBatis mapper for NotifyRiskLevel rows keyed by Integer. It declares nothing of its own, so
 * every query comes from BaseMapper with NotifyRiskLevelExample filters.
 */
package com.wellebex.lightdb.notify.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.notify.model.NotifyRiskLevel;
import com.wellebex.lightdb.notify.model.NotifyRiskLevelExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NotifyRiskLevelMapper extends BaseMapper<NotifyRiskLevel, NotifyRiskLevelExample, Integer> {
   
    
}
