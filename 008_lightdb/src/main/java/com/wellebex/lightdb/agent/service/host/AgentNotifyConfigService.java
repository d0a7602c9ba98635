/*
 * Updates agent notification settings from an AgentConfigDto wrapped in a TaBaseQuery, with the
 * result carried in a ResultModel.
 */
package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.host.AgentConfigDto;

public interface AgentNotifyConfigService {

  /**
   * 编辑通知配置
   */
  ResultModel updateAgentNotifyConfig(TaBaseQuery<AgentConfigDto> taBaseQuery);
}
