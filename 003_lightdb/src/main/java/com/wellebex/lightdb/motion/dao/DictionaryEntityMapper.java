package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.DictionaryEntity;

import java.util.List;

/**
 * 数据字典表
 */
public interface DictionaryEntityMapper extends BaseDao<DictionaryEntity>{
    /**
     * 根据字典类型获取字典表标记
     * @param typeList 字典类型
     * @return 字段集合
     */
     List<DictionaryEntity> selectByDictionaryByType(List<String> typeList);

}
