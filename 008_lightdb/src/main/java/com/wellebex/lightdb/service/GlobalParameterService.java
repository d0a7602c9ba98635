/*
 * Declares add, change, take-offline and query operations on LemGlobalParameterConfig records.
 * Insert, update and delete return a ResultModel and, by their contracts, also push the change to
 * PG. deleteGlobalParameterNoNotify skips that push and returns a bare Integer. Paged queries
 * yield LemGlobalParameterConfigDto items, while the plain query returns the config entities
 * themselves.
 */
package com.wellebex.lightdb.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.model.LemGlobalParameterConfigDto;

import java.util.List;

public interface GlobalParameterService {

    /**
     * 添加参数, 并更新PG
     */
    public ResultModel insertGlobalParameter(LemGlobalParameterConfig param);

    /**
     * 修改参数, 并更新PG
     */
    public ResultModel updateGlobalParameter(LemGlobalParameterConfig param);

    /**
     * 下线参数, 并更新PG
     */
    public ResultModel deleteGlobalParameter(LemGlobalParameterConfig param);

    /**
     * 下线参数, 不更新PG
     */
    public Integer deleteGlobalParameterNoNotify(LemGlobalParameterConfig param);

    /**
     * 分页查询参数
     */
    public ResultModel<List<LemGlobalParameterConfigDto>> queryGlobalParameterPage(TaBaseQuery<LemGlobalParameterConfig> query);

    /**
     * 查询参数
     */
    public List<LemGlobalParameterConfig> queryGlobalParameter(LemGlobalParameterConfig param);

}
