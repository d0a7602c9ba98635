/*
 * Declares one log-reading operation keyed by a line code and agent port.
 */
package com.wellebex.lightdb.agent.service.host;

public interface KeepalivedLogReadService {

   void readKeepalivedLog(String lineCode, Integer agentPort) throws Exception;
}
