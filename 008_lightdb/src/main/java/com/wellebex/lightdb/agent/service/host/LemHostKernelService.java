/*
 * Declares a single parameterless operation that returns nothing to the caller.
 */
package com.wellebex.lightdb.agent.service.host;

public interface LemHostKernelService {

   void getHostKernelMsg();
}
