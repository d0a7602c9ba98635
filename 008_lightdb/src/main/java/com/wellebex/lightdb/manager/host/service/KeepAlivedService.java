/*
 * Declares one query that takes KeepalivedLogDTO criteria inside a TaBaseQuery and returns
 * KeepalivedLog rows as a list wrapped in a ResultModel.
 */
package com.wellebex.lightdb.manager.host.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.KeepalivedLogDTO;
import com.wellebex.lightdb.model.host.KeepalivedLog;

import java.util.List;

public interface KeepAlivedService {

    public ResultModel<List<KeepalivedLog>> listAllKeepAlivedByQuery(TaBaseQuery<KeepalivedLogDTO> taBaseQuery);

}
