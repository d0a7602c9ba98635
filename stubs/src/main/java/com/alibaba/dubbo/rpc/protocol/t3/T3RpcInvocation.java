/*
 * Stand-in for com.alibaba.dubbo.rpc.protocol.t3.T3RpcInvocation, a class of the vendor's patched Dubbo 2.6
 * (its T3 protocol; not served anywhere): an RPC invocation that carries the T3 event it was decoded from.
 * Only the members the code uses.
 */
package com.alibaba.dubbo.rpc.protocol.t3;

import com.alibaba.dubbo.rpc.RpcInvocation;

public class T3RpcInvocation extends RpcInvocation {

    private static final long serialVersionUID = 1L;

    private final Object event;

    public T3RpcInvocation(String methodName, Class<?>[] parameterTypes, Object[] arguments, Object event) {
        super(methodName, parameterTypes, arguments);
        this.event = event;
    }

    public Object getEvent() {
        return event;
    }
}
