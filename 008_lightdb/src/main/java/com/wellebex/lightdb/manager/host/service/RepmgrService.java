/*
 * Declares log lookups: one returns LemRepmgrLog rows for LemRepmgrLogDTO criteria, and two return
 * DictEntry lists of log names for selectors.
 */
package com.wellebex.lightdb.manager.host.service;

import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.KeepalivedLogDTO;
import com.wellebex.lightdb.model.LemRepmgrLogDTO;
import com.wellebex.lightdb.model.host.LemRepmgrLog;

import java.util.List;

public interface RepmgrService {

    public ResultModel<List<LemRepmgrLog>> listAllRepmgrLogByQuery(TaBaseQuery<LemRepmgrLogDTO> taBaseQuery);

    public ResultModel<List<DictEntry>> getLtclusterLogName(TaBaseQuery<LemRepmgrLogDTO> taBaseQuery);

    /**
     * Takes KeepalivedLogDTO, the same criteria type that KeepAlivedService's query uses, so both
     * can be driven from one criteria object.
     */
    public ResultModel<List<DictEntry>> getKeepalivedLogName(TaBaseQuery<KeepalivedLogDTO> taBaseQuery);

}
