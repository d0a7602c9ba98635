/*
 * MyBatis mapper for NotifyUserGroupDetail rows keyed by Long. It declares no methods of its own
 * and relies entirely on BaseMapper.
 */
package com.wellebex.lightdb.notify.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.notify.model.NotifyUserGroupDetail;
import com.wellebex.lightdb.notify.model.NotifyUserGroupDetailExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NotifyUserGroupDetailMapper extends BaseMapper<NotifyUserGroupDetail, NotifyUserGroupDetailExample,Long> {
   
}
