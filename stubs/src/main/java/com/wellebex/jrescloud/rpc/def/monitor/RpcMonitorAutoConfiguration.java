// Stand-in for the maker's jrescloud RPC monitor auto-configuration, which cannot be had. It configures
// nothing; it is registered in META-INF/spring.factories so that a start class can exclude it.
package com.wellebex.jrescloud.rpc.def.monitor;

import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class RpcMonitorAutoConfiguration {
}
