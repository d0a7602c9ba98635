/*
 * Stand-in for the maker's RPC proxy factory (an implementation of
 * com.wellebex.jrescloud.rpc.api.IRpcProxyFactory, not served anywhere). With every part in one
 * program there is no remote side: the "proxy" of a service interface is the program's own bean
 * implementing it. Version, group, address and timeout name a remote provider and are not used.
 * A program that wants this registers it as a bean.
 */
package com.wellebex.jrescloud.rpc.api;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LocalRpcProxyFactory implements IRpcProxyFactory, ApplicationContextAware {

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public <T> T proxyInvoke(Class<T> serviceInterface, String version, String group) {
        return applicationContext.getBean(serviceInterface);
    }

    @Override
    public <T> T proxyInvoke(Class<T> serviceInterface, String version, String group, String address, Integer timeout) {
        return applicationContext.getBean(serviceInterface);
    }
}
