/*
 * Declares one lookup: a TaBaseQuery wrapping a DictionaryRequestDto goes in, and the matching
 * DictEntry list comes back inside a ResultModel.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.backman.dto.DictionaryRequestDto;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;

import java.util.List;

public interface DictionaryService {

    /**
     * 根据字典组ID, 查询字典条目
     */
    ResultModel<List<DictEntry>> getDictEntries(TaBaseQuery<DictionaryRequestDto> query);

}
