/*
 * Contract for proxied page-designer operations on a PageDesignerRequestDTO: a plain execute, a
 * query-style execute, and a verify that returns a list of VerifyRequestDTO results.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.dto.VerifyRequestDTO;

import java.util.List;

/**
 * @Description: 业务代理服务接口
 */
public interface ProxyService {

    ResultModel serviceExecute(TaBaseParameter<PageDesignerRequestDTO> executeParamers);

    ResultModel queryServiceExecute(TaBaseQuery<PageDesignerRequestDTO> executeParamers);

    ResultModel<List<VerifyRequestDTO>> verifyServiceExecute(TaBaseParameter<PageDesignerRequestDTO> executeParamers);
}
