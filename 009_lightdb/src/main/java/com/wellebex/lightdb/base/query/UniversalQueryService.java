/*
 * Single remote entry point that runs a generic query described by a UniversalQuery and returns
 * rows as string-keyed maps.
 */
package com.wellebex.lightdb.base.query;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.model.UniversalQuery;

import java.util.List;
import java.util.Map;

public interface UniversalQueryService {

    @CloudFunction(value = "通用查询实现")
    ResultModel<List<Map<String, Object>>> queryUniversalResult(UniversalQuery universalQuery);

}
