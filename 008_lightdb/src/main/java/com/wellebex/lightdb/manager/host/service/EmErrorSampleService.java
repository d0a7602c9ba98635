/*
 * Declares a single lookup: criteria arrive as a LemAgentErrorSampleDTO inside a TaBaseQuery, and
 * LemAgentErrorSample records come back as a list wrapped in a ResultModel.
 */
package com.wellebex.lightdb.manager.host.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.LemAgentErrorSampleDTO;
import com.wellebex.lightdb.model.host.LemAgentErrorSample;

import java.util.List;

/**
 * @ClassName EmErrorSampleService
 * @Description 错误诊断样本
 */
public interface EmErrorSampleService {

    public ResultModel<List<LemAgentErrorSample>> listAllAgentLogs(TaBaseQuery<LemAgentErrorSampleDTO> taBaseQuery);
}
