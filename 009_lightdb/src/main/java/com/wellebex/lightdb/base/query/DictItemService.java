/*
 * Contract pairing a query that returns dictionary entries in a result model with a string key
 * accessor.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.List;

public interface DictItemService {

    public ResultModel<List<DictEntry>> getDictData(TaBaseParameter<String> parameter);

    /**
     * Returns the string that identifies this dictionary source.
     */
    public String getDictKey();
}
