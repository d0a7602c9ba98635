package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.SysConfigEntity;

import java.util.List;

/**
 * 参数配置表
 */
public interface SysConfigEntityMapper extends BaseDao<SysConfigEntity>{
    /**
     * 查询参数所有记录
     * @param sysConfig
     * @return
     */
    List<SysConfigEntity> selectList(SysConfigEntity sysConfig);

}
