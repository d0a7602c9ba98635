/*
 * Declares dictionary-item data access: lookups by example, id, code list or paged search, plus
 * insert, update and delete. Each write method carries a log annotation whose value names another
 * query in this interface: selectAfterInsert, selectByExampledemo or selectBeforeDelete. Those
 * queries must keep their names and accept the argument of the write they are tied to.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.log.annotation.DeleteLog;
import com.wellebex.lightdb.base.log.annotation.InsertLog;
import com.wellebex.lightdb.base.log.annotation.UpdateLog;
import com.wellebex.lightdb.tabase.base.model.DictItem;

import java.util.List;
import java.util.Map;

/**
 * 字典mapper类
 *
 */
public interface DictionaryDao {

    List<DictItem> selectByExample(DictItem dictItem);

    List<DictItem> selectPageByExample(DictItem dictItem);

    DictItem select(Long id);

    List<String> selectAllDictCode();

    @InsertLog(value = "selectAfterInsert")
    void insert(DictItem dictItem);

    @UpdateLog(value = "selectByExampledemo")
    void update(DictItem dictItem);

    @DeleteLog(value = "selectBeforeDelete")
    void delete(Long id);

    /**
     * Pairs with selectPageBySearchableExampleCnt. Both take the same search map: this one returns
     * the rows, and the other returns the total count as a Long.
     */
    List<DictItem> selectPageBySearchableExample(Map<String, Object> recq);

    Long selectPageBySearchableExampleCnt(Map<String, Object> recq);

    List<DictItem> selectBatch(Map<String, Object> sysParameterParam);

    @InsertLog(value = "selectAfterInsert")
    void insertItemByExample(Map params);

    @UpdateLog(value = "selectByExampledemo")
    void updateItemByExample(Map params);

    List<DictItem> selectByExampledemo(Map params);

    List<DictItem> selectAfterInsert(Map params);

    /**
     * Named by the DeleteLog annotation on delete, and takes the same id argument.
     */
    List<DictItem> selectBeforeDelete(Long id);

    List<Map<String, Object>> selectShowTabAll(String dictCode);

    /**
     * Uses selectByExampledemo for its update log, as update and updateItemByExample do.
     */
    @UpdateLog(value = "selectByExampledemo")
    void updateDIctCaptionByDictItemIsAop(String param);
}
