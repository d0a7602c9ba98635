/*
 * MyBatis mapper for NotifyUser rows keyed by Long, with every query inherited from BaseMapper and
 * NotifyUserExample.
 */
package com.wellebex.lightdb.notify.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.notify.model.NotifyUser;
import com.wellebex.lightdb.notify.model.NotifyUserExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NotifyUserMapper extends BaseMapper<NotifyUser, NotifyUserExample, Long>{
   
}
