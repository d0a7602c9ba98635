package com.wellebex.lightdb.manager.agent;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.host.AgentConfigDto;
import com.wellebex.lightdb.model.host.AgentConfigVO;

/**
 * @Description 采样相关配置接口
 */
public interface AgentNotifyConfigService {

    /**
     * 更改采样配置
     *
     * @param taBaseQuery
     * @return
     */
    ResultModel updateAgentNotifyConfig(TaBaseQuery<AgentConfigDto> taBaseQuery);

    /**
     * 获取通知配置
     *
     * @param taBaseQuery
     * @return
     */
    ResultModel<AgentConfigVO> findAgentNotifyConfig(TaBaseQuery<AgentConfigDto> taBaseQuery);


}
