/*
 * Supplies a Dubbo cluster, registered under the name held in NAME, whose join step wraps a
 * provider directory in ParallelBroadcastClusterInvoker so that one call reaches every selected
 * provider in parallel.
 */
package com.wellebex.lightdb.dubbo.cluster;

import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.cluster.Cluster;
import com.alibaba.dubbo.rpc.cluster.Directory;

/**
 * @Description: 往集群内所有的服务端节点都发送一份请求，任一节点出错则报错
 */
public class ParallelBroadcastCluster implements Cluster {

    public final static String NAME = "parallelBroadcast";

    @Override
    public <T> Invoker<T> join(Directory<T> directory) throws RpcException {
        return new ParallelBroadcastClusterInvoker<T>(directory);
    }
}
