/*
 * Two overloaded list reads of system configuration: an unpaged one filtered by an entity, and a
 * paged one driven by a query object.
 */
package com.wellebex.lightdb.motion.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.entity.SysConfigEntity;
import com.wellebex.lightdb.motion.vo.request.SysConfigQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.SysConfigRespVo;

import java.util.List;

/**
 * 系统配置
 */
public interface SysConfigService {

    List<SysConfigEntity> getList(SysConfigEntity sysConfigEntity);

    PageInfo<SysConfigRespVo> getList(SysConfigQueryReqVo sysConfigQueryReqVo);
}
