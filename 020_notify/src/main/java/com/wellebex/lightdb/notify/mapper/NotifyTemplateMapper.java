/*
 * MyBatis mapper for NotifyTemplate rows keyed by Integer, inheriting all its queries from
 * BaseMapper with NotifyTemplateExample filters.
 */
package com.wellebex.lightdb.notify.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.notify.model.NotifyTemplate;
import com.wellebex.lightdb.notify.model.NotifyTemplateExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NotifyTemplateMapper extends BaseMapper<NotifyTemplate, NotifyTemplateExample,Integer>{
   
}
