/*
 * Data access for resource authorization records: a tenant-grouped lookup, an update driven by a
 * parameter map, and lookups by id or by example.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.tabase.base.model.ResourceAuth;

import java.util.List;
import java.util.Map;

/**
 * 资源authmapper类
 *
 */
public interface ResourceAuthDao {

    List<ResourceAuth> selectGroupResourceAuthByTenantId(Map<String, Object> params);

    void updateByExample(Map params);

    ResourceAuth select(Long id);

    List<ResourceAuth> selectByExample(ResourceAuth resourceAuth);

}
