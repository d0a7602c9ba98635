/*
 * MyBatis mapper for ApiFunctionAuth records that declares nothing beyond the generic BaseMapper
 * operations, filtered through ApiFunctionAuthExample.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuth;
import com.wellebex.lightdb.tabase.base.model.ApiFunctionAuthExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApiFunctionAuthMapper extends BaseMapper<ApiFunctionAuth, ApiFunctionAuthExample, Long> {
}
