package com.wellebex.lightdb.utils;

import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;
import com.wellebex.lightdb.dubbo.inf.DubboProxyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Returns a DubboProxyService proxy for a given group and version from the injected RPC proxy
 * factory, applying a configurable execute timeout.
 */
public class ProxyUtil {

	@Autowired
	private IRpcProxyFactory rpcProxyFactory;

	/**
	 * Defaults to 7200000 when the property is absent.
	 */
	@Value("${task.t2sdk.executeTimeout:#{7200000}}")
	private Integer executeTimeout;

	public DubboProxyService getProxyService(String group, String version) {
		return rpcProxyFactory.proxyInvoke(DubboProxyService.class, group, version, null, executeTimeout);
	}

}
