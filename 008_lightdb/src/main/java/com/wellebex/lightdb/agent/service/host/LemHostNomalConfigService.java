/*
 * Declares collection of common host configuration for a host id, returning nothing.
 */
package com.wellebex.lightdb.agent.service.host;

public interface LemHostNomalConfigService {
   /**
    * 获取主机常用配置
    */
   void getHostNomalConfig(Integer hostId);
}
