/*
 * Contract for executors that run a page-designer service from a
 * PageDesignerServiceExecuteParametersDTO: one handler for paged queries, one for plain execution.
 * Both report failure by throwing TaException.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerServiceExecuteParametersDTO;

/**
 * @Description: 服务执行器接口
 */
public interface ServiceExecutor {
    ResultModel selectWithPageExecuteHandler(TaBaseQuery<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException;

    ResultModel executeHandler(TaBaseParameter<PageDesignerServiceExecuteParametersDTO> executeParamers) throws TaException;
}
