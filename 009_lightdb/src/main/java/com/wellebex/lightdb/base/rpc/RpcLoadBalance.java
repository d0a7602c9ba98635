/*
 * Strategy hook that derives a balancing key string from a Dubbo invocation and its arguments.
 */
package com.wellebex.lightdb.base.rpc;

import com.alibaba.dubbo.rpc.Invocation;

public interface RpcLoadBalance {
    /**
     * 获取请求的balance_key
     */
    public String toKey(Invocation invocation, Object[] args);
}
