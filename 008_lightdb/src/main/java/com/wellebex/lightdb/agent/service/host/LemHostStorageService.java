package com.wellebex.lightdb.agent.service.host;

import com.wellebex.lightdb.model.host.LemHostStorage;

import java.util.List;

/**
 * Returns the list of disk records saved for the given host id.
 */
public interface LemHostStorageService {
     /**
      * 采集磁盘信息
      * @param hostId 主机id
      * @return POJO
      */
     List<LemHostStorage> insertHostStorage(Integer hostId);
}
