package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.comparison.dao.DictionaryEntityMapper;
import com.wellebex.lightdb.comparison.model.DictionaryEntity;
import com.wellebex.lightdb.comparison.service.DictionaryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name so it can be injected by that name.
 */
@Service(value = "dataSourceManagementDictionaryService")
public class DictionaryServiceImpl implements DictionaryService {

    @Autowired
    private DictionaryEntityMapper dictionaryEntityMapper;

    @Override
    public List<DictionaryEntity> getDictionaryByType(List<String> dictionaryType) {
        // Accepts several dictionary types and returns the entries for all of them in one query.
        return dictionaryEntityMapper.selectByDictionaryByType(dictionaryType);
    }
}
