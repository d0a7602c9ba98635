/*
 * Declares data directory space analysis. A LemDataDirectorySpaceRequestDTO goes in wrapped in a
 * TaBaseQuery, and a LemDataDirectorySpaceResponseDTO comes back inside a typed ResultModel.
 */
package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.host.LemDataDirectorySpaceRequestDTO;
import com.wellebex.lightdb.dto.host.LemDataDirectorySpaceResponseDTO;

public interface LemInstanceStatisticService {
    /**
     * 数据目录拓扑分析
     * @return LemDataDirectorySpaceResponseDTO
     */
    ResultModel<LemDataDirectorySpaceResponseDTO> getDataDirectorySpace(TaBaseQuery<LemDataDirectorySpaceRequestDTO> taBaseQuery);

}
