// Stand-in for the maker's jrescloud RPC auto-configuration (com.wellebex.jrescloud.rpc.def), which cannot
// be had. It configures nothing; it is registered in META-INF/spring.factories so that a start class can
// exclude it (Spring Boot refuses to exclude a class that is not an auto-configuration).
package com.wellebex.jrescloud.rpc.def;

import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class RpcAutoConfiguration {
}
