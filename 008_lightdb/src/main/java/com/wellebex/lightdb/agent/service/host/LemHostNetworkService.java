/*
 * Declares network card collection with no arguments, which may throw ParseException.
 */
package com.wellebex.lightdb.agent.service.host;

import java.text.ParseException;

public interface LemHostNetworkService {
    /**
     * 采集网卡信息
     */
    void insertLemHostNetworkService() throws ParseException;
}
