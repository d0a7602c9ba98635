/*
 * Data access for resource extension records, looked up by code or by user id through a parameter
 * map.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.ResourceExtend;

import java.util.List;
import java.util.Map;

/**
 * 资源扩展mapper类
 *
 */
public interface ResourceExtendDao {

    List<ResourceExtend> selectResourceExtendsByCode(Map params);

    List<ResourceExtend> selectResourceExtendsByUserId(Map params);
}
