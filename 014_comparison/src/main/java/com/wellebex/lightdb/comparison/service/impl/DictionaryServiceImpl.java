/*
 * One bean serves both DictionaryService interfaces. The module's own interface returns dictionary
 * entities for a list of types, read through the mapper. The shared interface's getDictEntries
 * reuses that lookup for a single dict code and maps each entity to a DictEntry.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.wellebex.lightdb.backman.dto.DictionaryRequestDto;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.comparison.dao.DictionaryEntityMapper;
import com.wellebex.lightdb.comparison.model.DictionaryEntity;
import com.wellebex.lightdb.comparison.service.DictionaryService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service(value = "dataSourceManagementDictionaryService")
public class DictionaryServiceImpl implements DictionaryService, com.wellebex.lightdb.service.DictionaryService {

    @Autowired
    private DictionaryEntityMapper dictionaryEntityMapper;

    @Override
    public List<DictionaryEntity> getDictionaryByType(List<String> dictionaryType) {
        return dictionaryEntityMapper.selectByDictionaryByType(dictionaryType);
    }

    /**
     * The entries of one dictionary type: the value as key, the name as name.
     */
    @Override
    public ResultModel<List<DictEntry>> getDictEntries(TaBaseQuery<DictionaryRequestDto> query) {
        // The single dict code is wrapped in a one-element list to reuse the list-based lookup;
        // query.getData() must not be null.
        List<DictionaryEntity> entities = getDictionaryByType(Collections.singletonList(query.getData().getDictCode()));
        // Entries keep the order in which the mapper returned them.
        return ResultModelFactory.create(entities.stream().map(e -> new DictEntry(e.getValue(), e.getName())).collect(Collectors.toList()));
    }
}
