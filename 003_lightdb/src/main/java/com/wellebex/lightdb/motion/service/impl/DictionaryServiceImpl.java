/*
 * Mapper pass-through for dictionary lookups by type. It is registered only when
 * etl.global.runModel is 1, so it exists only in the resident process.
 */
package com.wellebex.lightdb.motion.service.impl;

import com.wellebex.lightdb.motion.dao.DictionaryEntityMapper;
import com.wellebex.lightdb.motion.entity.DictionaryEntity;
import com.wellebex.lightdb.motion.service.DictionaryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;

@Service
@ConditionalOnProperty(value = "etl.global.runModel", havingValue = "1")
public class DictionaryServiceImpl implements DictionaryService {

    @Autowired
    private DictionaryEntityMapper dictionaryEntityMapper;

    @Override
    public List<DictionaryEntity> getDictionaryByType(List<String> dictionaryType) {
        // The type list goes to the mapper as given; an empty or null list gets no special
        // handling here.
        return dictionaryEntityMapper.selectByDictionaryByType(dictionaryType);
    }
}
