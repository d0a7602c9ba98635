/*
 * Remote-callable contract that returns dictionary entries grouped in a map from string key to
 * entry list.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

import java.util.List;
import java.util.Map;

public interface DictTransferService {
    /**
     * The returned map is registered in memory by DictUtil, which the annotation prefers over
     * loading through SQL.
     */
    @CloudFunction(desc = "获取数据字典，DictUtil调用该方法的返回值注册到内存，推荐使用该模式代替SQL")
    public ResultModel<Map<String,List<DictEntry>>> getDictData(TaBaseParameter<String> parameter);
}
