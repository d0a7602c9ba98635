/*
 * Manages dictionary rows, each keyed by dict code, dict item, tenant code and taCode, through one
 * DAO. The class offers plain create, read, update and delete pass-throughs, tenant lookups that
 * retry without a tenant when nothing matches, and paged and tree-grid listings. It also has save,
 * remove and update flows that keep a per-taCode copy of the "*" rows in step. Many methods first
 * point DBContextHolder at the "default" data source. saveDictionaryItem, removeDictionaryItem and
 * updateDictionaryItem then publish every row of the affected dict code and tenant as {"Dict":
 * [...]} on the Redis channel "hs_ta_channel_Metadata".
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.DictionaryDao;
import com.wellebex.lightdb.tabase.base.model.DictItem;
import com.wellebex.lightdb.tabase.base.service.DictionaryService;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.UniqueIdGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能: 提供字典接口.
 */

@Component
public class DictionaryServiceImpl extends BusinessService implements DictionaryService {

    /**
     * Every query and write in this class goes through this DAO; setDictionaryDao can also replace
     * it.
     */
    @Autowired
    private DictionaryDao dictionaryDao;

    /**
     * Used only to publish change messages on the metadata channel and to clear the
     * "hsta:pagedesigner:" key namespace.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * These three pass-throughs select no data source and publish no change message, unlike the
     * ResultModel-based save, remove and update flows below.
     */
    public void createDictItem(DictItem dictItem) {
        dictionaryDao.insert(dictItem);
    }

    public void modifyDictItem(DictItem dictItem) {
        dictionaryDao.update(dictItem);
    }

    public void removeDictItem(Long dictItemId) {
        dictionaryDao.delete(dictItemId);
    }

    @Override
    public DictItem loadDictItem(Long id) {
        return dictionaryDao.select(id);
    }

    public Map<String, DictItem> findDictItems(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        return findDictItems(tenantCode, code, false);
    }

    /**
     * Returns the items of one dict code keyed by dict item. It queries under the tenant first;
     * when that yields no rows it repeats the query with the tenant cleared.
     */
    @Override
    public Map<String, DictItem> findDictItems(String tenantCode, String code, boolean onlySubDict) {

        DBContextHolder.setTargetDataSource("default");
        // No item filter is set, so every item of the code is a candidate; onlySubDict adds the
        // "1" sub-entry flag to the same example.
        DictItem example = DictItem.example(tenantCode, code, null);

        if (onlySubDict) {
            example.setOnlySubEntry("1");
        }

        List<DictItem> tasysDictionaries = dictionaryDao.selectByExample(example);
        // The fallback fires on an empty result even when tenantCode was already null, so the same
        // query then simply runs twice.
        if (tasysDictionaries.isEmpty()) {
            example.setTenantCode(null);
            tasysDictionaries = dictionaryDao.selectByExample(example);
        }

        // LinkedHashMap keeps the DAO's row order. When two rows share a dict item, the later row
        // overwrites the earlier one.
        Map<String, DictItem> dictItemMap = new LinkedHashMap<String, DictItem>();
        for (DictItem dictItem : tasysDictionaries) {
            dictItemMap.put(dictItem.getDictItem(), dictItem);
        }

        return dictItemMap;
    }

    /**
     * Paged variant filtered by tenant and dict item; the two-argument overload below drops the
     * item filter.
     */
    public Page<DictItem> findDictItems(Page<DictItem> page, String tenantCode, String item) {

        DBContextHolder.setTargetDataSource("default");

        return getPageDataByModel(page, DictItem.example(tenantCode, null, item));
    }

    public Page<DictItem> findDictItems(Page<DictItem> page, String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        return getPageDataByModel(page, DictItem.example(tenantCode, null, null));
    }

    public List<DictItem> findDictItemsByTenantId(String tenantCode) {
        DBContextHolder.setTargetDataSource("default");
        return dictionaryDao.selectByExample(DictItem.example(tenantCode, null, null));
    }

    public List<DictItem> findDictItemsByItem(String tenantCode, String item) {
        DBContextHolder.setTargetDataSource("default");
        return dictionaryDao.selectByExample(DictItem.example(tenantCode, null, item));
    }

    /**
     * Unlike findDictItems, this retries without a tenant only when tenantCode is non-null. For
     * example, tenant "T1" with no rows for code "X" returns the tenant-less rows of "X".
     */
    @Override
    public List<DictItem> findDictItemsByTenantId(String tenantCode, String code) {
        DBContextHolder.setTargetDataSource("default");
        List<DictItem> list = dictionaryDao.selectByExample(DictItem.example(tenantCode, code, null));
        if (list.size() == 0 && tenantCode != null) {
            list = dictionaryDao.selectByExample(DictItem.example(null, code, null));
        }
        return list;
    }

    /**
     * Builds a tree grid in two steps. It first pages over rows whose dict item is "#", filtered
     * by tenant, taCode and search text. It then replaces the page's results with every row of the
     * dict codes found on that page.
     */
    @Override
    public Page<DictItem> findTreeGridDictItems(Page<DictItem> page, String tenantCode, String search, String taCode) {
        DBContextHolder.setTargetDataSource("default");
        Map<String, Object> parameter = new HashMap<String, Object>(16);
        parameter.put("tenantCode", tenantCode);
        parameter.put("search", search);
        parameter.put("taCode", taCode);
        parameter.put("dictItem", "#");

        DictItem example = new DictItem();

        example.setTaCode(taCode);
        example.setDictItem("#");
        example.setTenantCode(tenantCode);
        parameter.put("example", example);

        // The count and the paged select both see the "#" filter, so totalCount and page numbers
        // refer to "#" rows, not to all rows.
        page = getPageDataByMap(page, parameter);

        if (!page.getResults().isEmpty()) {
            List<String> dictCodes = new ArrayList<String>();
            for (DictItem dictItem : page.getResults()) {
                dictCodes.add(dictItem.getDictCode());
            }

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("tenantCode", tenantCode);
            param.put("dictCodes", dictCodes);
            param.put("taCode", taCode);

            // After this the result list can hold more rows than pageSize, while totalCount still
            // holds the "#" count. An empty page skips the batch query.
            page.setResults(dictionaryDao.selectBatch(param));
        }

        return page;
    }

    /**
     * Groups the rows of the requested dict codes into dictCode → dictItem → DictEntry. The tenant
     * comes from the session bean, not from the request data.
     */
    @Override
    public ResultModel<Map<String, Map<String, DictEntry>>> findDictEntryByDictCodes(
            TaBaseParameter<List<String>> param) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel<Map<String, Map<String, DictEntry>>> resultModel = new ResultModel<Map<String, Map<String, DictEntry>>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", param.getSessionBean().getTenantCode());
        map.put("dictCodes", param.getData());
        List<DictItem> list = dictionaryDao.selectBatch(map);

        Map<String, Map<String, DictEntry>> ret = new HashMap<String, Map<String, DictEntry>>();

        for (DictItem item : list) {
            // "#" rows are left out. A dict code whose only rows are "#" gets no entry in the
            // result.
            if ("#".equals(item.getDictItem())) {
                continue;
            }

            // Creates the inner map on the first item of each code. A repeated dict item within a
            // code keeps the last row seen.
            if (ret.get(item.getDictCode()) == null) {
                ret.put(item.getDictCode(), new HashMap<String, DictEntry>());
            }

            DictEntry entry = new DictEntry(item.getDictItem(), item.getDictCaption(),
                    item.getReferenceDict());
            ret.get(item.getDictCode()).put(item.getDictItem(), entry);
        }

        resultModel.setData(ret);

        return resultModel;
    }

    /**
     * Adds one dictionary item. A duplicate returns result false with code "-1" before anything is
     * written. On success it publishes the code's rows and returns true.
     */
    @Override
    public ResultModel<Boolean> saveDictionaryItem(TaBaseParameter<Map<String, Object>> param) {
        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();
        DBContextHolder.setTargetDataSource("default");
        Map parameter = param.getData();
        DictItem item = new DictItem();
        item.setDictCode((String) parameter.get("dictCode"));
        item.setTenantCode((String) parameter.get("tenantCode"));
        item.setDictItem((String) parameter.get("dictItem"));
        // For the duplicate check a blank taCode counts as "*", matching what the insert branches
        // store.
        item.setTaCode(StringUtils.isBlank((String) parameter.get("taCode")) ? "*" : (String) parameter.get("taCode"));
        List<DictItem> list = dictionaryDao.selectByExample(item);
        if (list != null && list.size() > 0) {
            resultModel.setResult(false);
            resultModel.setData(false);
            resultModel.setCode("-1");
            resultModel.setMsg("字典项已经存在");
            return resultModel;
        }

        // The taCode is specific here, so the branch below depends on whether that taCode already
        // has rows for this code and tenant.
        if (StringUtils.isNotBlank((String) parameter.get("taCode")) && (!StringUtils.equals((String) parameter.get("taCode"), "*"))) {
            item = new DictItem();
            item.setDictCode((String) parameter.get("dictCode"));
            item.setTenantCode((String) parameter.get("tenantCode"));
            item.setTaCode((String) parameter.get("taCode"));
            list = dictionaryDao.selectByExample(item);

            // With no rows under the taCode yet, every "*" row of the code is copied to it.
            // Example: "*" rows A and B, saving C under "T1", inserts A, B and C under "T1".
            // Saving B instead inserts A and B, with B taking the new desc and caption.
            if (CollectionUtils.isEmpty(list)) {
                item = new DictItem();
                item.setDictCode((String) parameter.get("dictCode"));
                item.setTenantCode((String) parameter.get("tenantCode"));
                item.setTaCode("*");
                list = dictionaryDao.selectByExample(item);

                boolean hasItem = false;
                for (DictItem dict : list) {
                    // Each copy gets a fresh id before insert, so the "*" rows themselves stay
                    // unchanged.
                    dict.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
                    dict.setTaCode((String) parameter.get("taCode"));

                    if (StringUtils.equals(dict.getDictItem(), (String) parameter.get("dictItem"))) {
                        hasItem = true;
                        dict.setDictDesc((String) parameter.get("dictDesc"));
                        dict.setDictCaption((String) parameter.get("dictCaption"));
                    }
                }

                if (!hasItem) {
                    item = new DictItem();
                    item.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
                    item.setDictCode((String) parameter.get("dictCode"));
                    item.setTenantCode((String) parameter.get("tenantCode"));
                    item.setDictItem((String) parameter.get("dictItem"));
                    item.setDictDesc((String) parameter.get("dictDesc"));
                    item.setDictCaption((String) parameter.get("dictCaption"));
                    // orderNum must be present and parse as an int: String.valueOf(null) yields
                    // "null" and parseInt throws NumberFormatException.
                    item.setOrderNum(Integer.parseInt(String.valueOf(parameter.get("orderNum"))));
                    item.setTaCode((String) parameter.get("taCode"));
                    list.add(item);
                }

                for (DictItem dict : list) {
                    if (StringUtils.isBlank(dict.getTaCode())) {
                        dict.setTaCode("*");
                    }

                    dictionaryDao.insert(dict);
                }
            } else {
                // The taCode already has its own rows, so only the new item is inserted.
                item = new DictItem();
                item.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
                item.setDictCode((String) parameter.get("dictCode"));
                item.setTenantCode((String) parameter.get("tenantCode"));
                item.setDictItem((String) parameter.get("dictItem"));
                item.setDictDesc((String) parameter.get("dictDesc"));
                item.setDictCaption((String) parameter.get("dictCaption"));
                item.setOrderNum(Integer.parseInt(String.valueOf(parameter.get("orderNum"))));
                item.setTaCode((String) parameter.get("taCode"));
                if (StringUtils.isBlank(item.getTaCode())) {
                    item.setTaCode("*");
                }

                dictionaryDao.insert(item);
            }
        } else {
            // A blank or "*" taCode stores the item under "*".
            item = new DictItem();
            item.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
            item.setDictCode((String) parameter.get("dictCode"));
            item.setTenantCode((String) parameter.get("tenantCode"));
            item.setDictItem((String) parameter.get("dictItem"));
            item.setDictDesc((String) parameter.get("dictDesc"));
            item.setDictCaption((String) parameter.get("dictCaption"));
            item.setOrderNum(Integer.parseInt(String.valueOf(parameter.get("orderNum"))));
            item.setTaCode(StringUtils.isBlank((String) parameter.get("taCode")) ? "*"
                    : (String) parameter.get("taCode"));
            if (StringUtils.isBlank(item.getTaCode())) {
                item.setTaCode("*");
            }

            dictionaryDao.insert(item);
        }

        // Re-reads every row of the code and tenant, across all taCodes, so listeners receive the
        // full post-write state.
        item = new DictItem();
        item.setDictCode((String) parameter.get("dictCode"));
        item.setTenantCode((String) parameter.get("tenantCode"));
        List<DictItem> flashList = dictionaryDao.selectByExample(item);
        Map map = new HashMap();
        map.put("Dict", flashList);
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map), new String[0]);

        resultModel.setResult(true);
        resultModel.setData(true);
        return resultModel;
    }

    /**
     * Deletes one row by id. An unknown id returns result false with code "-1".
     */
    @Override
    public ResultModel<Boolean> removeDictionaryItem(TaBaseParameter<Long> param) {
        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();
        DBContextHolder.setTargetDataSource("default");
        Long id = param.getData();

        DictItem dictItem = dictionaryDao.select(id);
        if (dictItem == null) {
            resultModel.setResult(false);
            resultModel.setData(false);
            resultModel.setCode("-1");
            resultModel.setMsg("子项id不存在");
            return resultModel;
        }
        dictionaryDao.delete(id);
        // For a non-"*" row, the remaining rows of the same code, tenant and taCode are checked.
        // If only the "#" row is left it is deleted too. For example, removing the last item under
        // "T1" also drops T1's "#" row.
        if (!StringUtils.equals(dictItem.getTaCode(), "*")) {
            DictItem itemSearch = new DictItem();
            itemSearch.setDictCode(dictItem.getDictCode());
            itemSearch.setTenantCode(dictItem.getTenantCode());
            itemSearch.setTaCode(dictItem.getTaCode());

            List<DictItem> otherList = dictionaryDao.selectByExample(itemSearch);
            if (otherList != null && otherList.size() == 1 && StringUtils.equals(otherList.get(0).getDictItem(), "#")) {
                dictionaryDao.delete(otherList.get(0).getId());
            }
        }
        // dictItem is non-null on every path that reaches here, so the change message is always
        // published after a delete.
        if (dictItem != null) {
            DictItem item = new DictItem();
            item.setDictCode(dictItem.getDictCode());
            item.setTenantCode(dictItem.getTenantCode());
            List<DictItem> list = dictionaryDao.selectByExample(item);
            Map map = new HashMap();
            map.put("Dict", list);
            redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map), new String[0]);
        }
        resultModel.setResult(true);
        resultModel.setData(true);
        return resultModel;
    }

    /**
     * Updates a row found by "c_id". Changing its taCode is allowed only from "*", and is done by
     * copying the "*" rows to the new taCode.
     */
    @Override
    public ResultModel<Boolean> updateDictionaryItem(TaBaseParameter<Map<String, Object>> param) {
        ResultModel<Boolean> resultModel = new ResultModel<Boolean>();
        DBContextHolder.setTargetDataSource("default");
        Map parameter = param.getData();
        // Writes the defaulted taCode back into the caller's map, which updateItemByExample later
        // receives as its parameter.
        if (StringUtils.isBlank((String) parameter.get("taCode"))) {
            parameter.put("taCode", "*");
        }
        // "c_id" must be present and numeric; a missing value becomes "null" and Long.valueOf
        // throws NumberFormatException.
        Long dictId = Long.valueOf(String.valueOf(parameter.get("c_id")));
        //先查出更新的数据项
        DictItem dictItem = dictionaryDao.select(dictId);
        if (dictItem == null) {
            resultModel.setResult(false);
            resultModel.setData(false);
            resultModel.setCode("-1");
            resultModel.setMsg("数据ID不存在");
            return resultModel;
        }

        // Same taCode: an unchanged dict item updates directly, while a renamed one is first
        // checked for clashes.
        if (StringUtils.equals(dictItem.getTaCode(), (String) parameter.get("taCode"))) {
            if (StringUtils.equals(dictItem.getDictItem(), (String) parameter.get("dictItem"))) {
                dictionaryDao.updateItemByExample(parameter);
            } else {
                DictItem item = new DictItem();
                item.setDictCode((String) parameter.get("dictCode"));
                item.setTenantCode((String) parameter.get("tenantCode"));
                item.setTaCode((String) parameter.get("taCode"));
                item.setDictItem((String) parameter.get("dictItem"));
                List<DictItem> list = dictionaryDao.selectByExample(item);

                // The rename is accepted when no row has the new item, or when the only match is
                // this row itself.
                if (CollectionUtils.isEmpty(list) || (list.size() == 1 && list.get(0).getId().longValue() == dictId.longValue())) {
                    dictionaryDao.updateItemByExample(parameter);
                } else {
                    resultModel.setResult(false);
                    resultModel.setData(false);
                    resultModel.setCode("-1");
                    resultModel.setMsg("字典项已经存在");
                    return resultModel;
                }
            }
        } else {
            // Moving from "*" copies every "*" row of the code to the target taCode with fresh
            // ids. The matching item takes the new desc and caption. The "*" rows themselves are
            // not updated in this branch.
            if (StringUtils.equals(dictItem.getTaCode(), "*")) {
                DictItem item = new DictItem();
                item.setDictCode((String) parameter.get("dictCode"));
                item.setTenantCode((String) parameter.get("tenantCode"));
                item.setTaCode((String) parameter.get("taCode"));
                List<DictItem> list = dictionaryDao.selectByExample(item);
                // When the target taCode already has rows, no copy is made, nothing is written and
                // a failed result is returned.
                if (CollectionUtils.isEmpty(list)) {
                    item = new DictItem();
                    item.setDictCode((String) parameter.get("dictCode"));
                    item.setTenantCode((String) parameter.get("tenantCode"));
                    item.setTaCode("*");
                    list = dictionaryDao.selectByExample(item);
                    for (DictItem dict : list) {
                        dict.setId(Long.valueOf(UniqueIdGen.getUniqueId()));
                        dict.setTaCode((String) parameter.get("taCode"));
                        if (StringUtils.equals(dict.getDictItem(), (String) parameter.get("dictItem"))) {
                            dict.setDictDesc((String) parameter.get("dictDesc"));
                            dict.setDictCaption((String) parameter.get("dictCaption"));
                        }

                    }
                    for (DictItem dict : list) {
                        dictionaryDao.insert(dict);
                    }
                } else {
                    resultModel.setResult(false);
                    resultModel.setData(false);
                    resultModel.setCode("-1");
                    resultModel.setMsg("目标TA代码已存在字典数据");
                    return resultModel;
                }
            } else {
                resultModel.setResult(false);
                resultModel.setData(false);
                resultModel.setCode("-1");
                resultModel.setMsg("非通用字典不能修改TA代码");
                return resultModel;
            }
        }

        // On success result is set to true; unlike the save and remove flows, data is not set.
        DictItem item = new DictItem();
        item.setDictCode((String) parameter.get("dictCode"));
        item.setTenantCode((String) parameter.get("tenantCode"));
        List<DictItem> list = dictionaryDao.selectByExample(item);
        Map map = new HashMap();
        map.put("Dict", list);
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map), new String[0]);
        resultModel.setResult(true);
        return resultModel;
    }

    /**
     * Loads at most one row matching the example: zero rows give null, one gives that row, and
     * more than one throws IllegalArgumentException.
     */
    public DictItem loadDictItem(DictItem dictItem) {
        DBContextHolder.setTargetDataSource("default");
        List<DictItem> results = dictionaryDao.selectByExample(dictItem);

        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }

        return results.size() == 1 ? results.get(0) : null;
    }

    /**
     * 功能：修改业务row层数据注入.<br>
     *
     * @param dictionaryDao
     */
    public void setDictionaryDao(DictionaryDao dictionaryDao) {
        this.dictionaryDao = dictionaryDao;
    }

    /**
     * The count query runs before startPage so it is not paged. The total therefore comes from
     * selectPageBySearchableExampleCnt rather than from PageHelper.
     */
    private Page<DictItem> getPageDataByMap(Page<DictItem> page, Map<String, Object> parameter) {
        Long cnt = dictionaryDao.selectPageBySearchableExampleCnt(parameter);
        // PageHelper applies paging to the next query on this thread, so startPage must sit
        // directly before the select.
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<DictItem> results = dictionaryDao.selectPageBySearchableExample(parameter);
        new PageInfo<DictItem>(results);

        page.setTotalCount(cnt);
        page.setResults(results);

        return page;
    }

    /**
     * 功能：通过指定的条件对象分页查询字典数据.<br>
     */
    private Page<DictItem> getPageDataByModel(Page<DictItem> page, DictItem dictItem) {

        // The total comes from the paged query through PageInfo, so no separate count query is run
        // here.
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<DictItem> results = dictionaryDao.selectPageByExample(dictItem);
        PageInfo<DictItem> pageInfo = new PageInfo<DictItem>(results);
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);

        return page;
    }

    /**
     * Same example as findDictItems but without the tenant fallback, and it selects no data
     * source.
     */
    @Override
    public List<DictItem> findDictItemsByTenantId(String tenantCode, boolean onlySubDict) {
        DictItem dictItem = DictItem.example(tenantCode, null, null);

        if (onlySubDict) {
            dictItem.setOnlySubEntry("1");
        }

        return dictionaryDao.selectByExample(dictItem);
    }

    @Override
    public List<DictItem> findDictItems(DictItem dictItem) {
        DBContextHolder.setTargetDataSource("default");
        return dictionaryDao.selectByExample(dictItem);
    }

    /**
     * Publishes every row of the tenant across all dict codes on the metadata channel; nothing is
     * written to the database.
     */
    @Override
    public void reflashDict(String tenantCode) {
        //字典表
        DictItem item = new DictItem();
        item.setTenantCode(tenantCode);
        List<DictItem> list = dictionaryDao.selectByExample(item);

        Map map = new HashMap();
        map.put("Dict", list);
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map), new String[0]);
    }

    /**
     * Clears the "hsta:pagedesigner:" keys, then publishes a ShowComponent/ShowTab message,
     * serialised with JsonUtils rather than fastjson.
     */
    @Override
    public void refreshDictCache() {
        Map map = new HashMap();
        redisUtil.deleteByNamespace("hsta:pagedesigner:");
        map.put("ShowComponent", "ShowComponent");
        map.put("ShowTab", "ShowTab");
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JsonUtils.toJson(map), new String[0]);
    }

    /**
     * The query argument is not read; every dict code the DAO returns is wrapped in a ResultModel.
     */
    @Override
    public ResultModel<List<String>> selectAllDictCode(TaBaseQuery<Null> param) {


        List<String> list = dictionaryDao.selectAllDictCode();

        return new ResultModel<List<String>>(list);
    }

}
