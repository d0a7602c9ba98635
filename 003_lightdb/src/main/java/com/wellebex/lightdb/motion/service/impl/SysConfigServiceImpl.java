/*
 * Reads sys_config through one mapper query and is registered only when runModel is 1. The unpaged
 * overload passes its entity filter straight through. The paged overload copies the query object
 * into an entity, starts PageHelper paging for the next query, and repackages the rows.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.dao.SysConfigEntityMapper;
import com.wellebex.lightdb.motion.entity.SysConfigEntity;
import com.wellebex.lightdb.motion.service.SysConfigService;
import com.wellebex.lightdb.motion.vo.request.SysConfigQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.SysConfigRespVo;
import com.wellebex.lightdb.utils.BeanCopyUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class SysConfigServiceImpl implements SysConfigService {

    @Autowired
    private SysConfigEntityMapper sysConfigEntityMapper;

    @Override
    public List<SysConfigEntity> getList(SysConfigEntity sysConfigEntity) {
        return sysConfigEntityMapper.selectList(sysConfigEntity);
    }

    @Override
    public PageInfo<SysConfigRespVo> getList(SysConfigQueryReqVo sysConfigQueryReqVo) {
        // Must stay directly before selectList, because PageHelper applies only to the next query
        // on the thread.
        PageHelper.startPage(sysConfigQueryReqVo.getCurrentPageNum(), sysConfigQueryReqVo.getPageSize());
        SysConfigEntity sysConfigEntity = BeanCopyUtil.copy(sysConfigQueryReqVo, SysConfigEntity.class);
        List<SysConfigEntity> sysConfigEntities = sysConfigEntityMapper.selectList(sysConfigEntity);
        // Built from the mapper's page list so the totals survive; the rows are then replaced with
        // response objects.
        PageInfo pageInfo = new PageInfo(sysConfigEntities);
        pageInfo.setList(BeanCopyUtil.copyList(sysConfigEntities, SysConfigRespVo.class));
        pageInfo.setPageNum(sysConfigQueryReqVo.getCurrentPageNum());
        pageInfo.setPageSize(sysConfigQueryReqVo.getPageSize());
        return pageInfo;
    }
}
