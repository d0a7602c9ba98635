/*
 * Declares insert, update, delete and query operations for global parameter configs. They return
 * ResultModel wrappers, except for the Integer delete and the plain list query.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;

import java.util.List;

public interface GlobalParameterService {
    ResultModel insertGlobalParameter(LemGlobalParameterConfig  lemGlobalParameterConfig);
    ResultModel updateGlobalParameter(LemGlobalParameterConfig  lemGlobalParameterConfig);
    ResultModel deleteGlobalParameter(LemGlobalParameterConfig  lemGlobalParameterConfig);
    /**
     * The only operation here that returns a raw Integer instead of a ResultModel.
     */
    Integer deleteGlobalParameterNoNotify(LemGlobalParameterConfig  lemGlobalParameterConfig);
    /**
     * A paged query whose filter entity is wrapped in a TaBaseQuery.
     */
    ResultModel<List<LemGlobalParameterConfig>> queryGlobalParameterPage(TaBaseQuery<LemGlobalParameterConfig> taBaseQuery);
    List<LemGlobalParameterConfig> queryGlobalParameter(LemGlobalParameterConfig  lemGlobalParameterConfig);
}
