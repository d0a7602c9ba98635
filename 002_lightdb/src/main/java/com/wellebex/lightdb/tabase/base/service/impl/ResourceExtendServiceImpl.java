/*
 * Looks up ResourceExtend rows by passing a caller-supplied Map straight to ResourceExtendDao,
 * after switching DBContextHolder to the "default" data source; the Map's keys must match what
 * that DAO query reads.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.mapper.ResourceExtendDao;
import com.wellebex.lightdb.tabase.base.model.ResourceExtend;
import com.wellebex.lightdb.tabase.base.service.ResourceExtendService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceExtendServiceImpl extends BaseServiceImpl implements ResourceExtendService {

    @Autowired
    private ResourceExtendDao resourceExtendDao;

    @Override
    public List<ResourceExtend> selectResourceExtendsByCode(Map params) {
        DBContextHolder.setTargetDataSource("default");
        return resourceExtendDao.selectResourceExtendsByCode(params);
    }
}
