/*
 * Adds a lookup of dictionary entries by a list of type keys to the generic CRUD contract.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.DictionaryEntity;

import java.util.List;

public interface DictionaryService extends BaseService<DictionaryEntity> {
    List<DictionaryEntity> getDictionaryByType(List<String> key);
}
