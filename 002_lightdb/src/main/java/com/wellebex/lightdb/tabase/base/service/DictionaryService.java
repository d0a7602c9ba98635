/*
 * Declares dictionary item operations for a tenant: create, modify, remove and load of single
 * items; lookups returning maps keyed by string, paged Page results or plain lists; request-style
 * save, remove and update that take a TaBaseParameter and return a ResultModel; and cache refresh.
 * Several lookups share one name, so the argument types pick the variant.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.DictionaryDao;
import com.wellebex.lightdb.tabase.base.model.DictItem;

import java.util.List;
import java.util.Map;

/**
 * Dictionary items: lookup, paging and maintenance.
 */
public interface DictionaryService {

    void createDictItem(DictItem dictItem);

    void modifyDictItem(DictItem dictItem);

    void removeDictItem(Long dictItemId);

    DictItem loadDictItem(Long id);

    Map<String, DictItem> findDictItems(String tenantCode, String code);

    /**
     * Overload of the two-argument form that also takes an onlySubDict flag.
     */
    Map<String, DictItem> findDictItems(String tenantCode, String code, boolean onlySubDict);

    Page<DictItem> findDictItems(Page<DictItem> page, String tenantCode, String item);

    Page<DictItem> findDictItems(Page<DictItem> page, String tenantCode);

    List<DictItem> findDictItemsByTenantId(String tenantCode);

    List<DictItem> findDictItemsByItem(String tenantCode, String item);

    List<DictItem> findDictItemsByTenantId(String tenantCode, String code);

    Page<DictItem> findTreeGridDictItems(Page<DictItem> page, String tenantCode, String search, String taCode);

    /**
     * Takes a list of dictionary codes and returns, wrapped in ResultModel, a string-keyed map
     * whose values are themselves maps of DictEntry.
     */
    ResultModel<Map<String, Map<String, DictEntry>>> findDictEntryByDictCodes( TaBaseParameter<List<String>> param);

    ResultModel<Boolean> saveDictionaryItem(TaBaseParameter<Map<String, Object>> param);

    ResultModel<Boolean> removeDictionaryItem(TaBaseParameter<Long> param);

    ResultModel<Boolean> updateDictionaryItem(TaBaseParameter<Map<String, Object>> param);

    DictItem loadDictItem(DictItem dictItem);

    /**
     * Lets callers supply the DictionaryDao through the interface itself.
     */
    void setDictionaryDao(DictionaryDao dictionaryDao);

    List<DictItem> findDictItemsByTenantId(String tenantCode, boolean onlySubDict);

    List<DictItem> findDictItems(DictItem dictItem);

    void reflashDict(String tenantCode);

    void refreshDictCache();

    ResultModel<List<String>> selectAllDictCode(TaBaseQuery<Null> param);
}
