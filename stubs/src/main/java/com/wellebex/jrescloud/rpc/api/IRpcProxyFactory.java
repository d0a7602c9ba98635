/*
 * Stand-in for the maker's RPC framework interface com.wellebex.jrescloud.rpc.api.IRpcProxyFactory
 * (not served anywhere): gives a proxy of a remote service interface. Only the calls the code makes.
 */
package com.wellebex.jrescloud.rpc.api;

public interface IRpcProxyFactory {

    <T> T proxyInvoke(Class<T> serviceInterface, String version, String group);

    <T> T proxyInvoke(Class<T> serviceInterface, String version, String group, String address, Integer timeout);
}
