/*
 * Adds a lookup of DictionaryEntity records by several type values to BaseDao's String-keyed
 * operations.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.DictionaryEntity;

import java.util.List;

public interface DictionaryEntityMapper extends BaseDao<DictionaryEntity> {

    List<DictionaryEntity> selectByDictionaryByType(List<String> type);
}
