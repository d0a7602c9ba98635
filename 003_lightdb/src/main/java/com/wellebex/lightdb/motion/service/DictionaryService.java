/*
 * Returns dictionary entries whose type is in the given list.
 */
package com.wellebex.lightdb.motion.service;

import com.wellebex.lightdb.motion.entity.DictionaryEntity;

import java.util.List;

/**
 * 字典
 */
public interface DictionaryService {

    List<DictionaryEntity> getDictionaryByType(List<String> dictionaryType);
}
