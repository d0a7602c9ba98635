/*
 * Sends one invocation to several providers at once and fails the call if any of them fails.
 * doInvoke first decides whether gray routing applies, either from RouteManager with a route value
 * taken from the first argument or thread state, or from a custom direct route. It then submits
 * one task per matching provider through doInvokeAsync. Finally it waits on the futures in
 * submission order and returns the last successful Result. The executor is the only state the
 * calls share, and it is shared by all calls made on one invoker instance.
 */
package com.wellebex.lightdb.dubbo.cluster;

import com.alibaba.dubbo.common.logger.Logger;
import com.alibaba.dubbo.common.logger.LoggerFactory;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.cluster.Directory;
import com.alibaba.dubbo.rpc.cluster.LoadBalance;
import com.alibaba.dubbo.rpc.cluster.support.AbstractClusterInvoker;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.RouteManager;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ParallelBroadcastClusterInvoker<T> extends AbstractClusterInvoker<T> {
    private final static Logger logger = LoggerFactory.getLogger(ParallelBroadcastClusterInvoker.class);

    /**
     * A cached pool creates threads as needed, so tasks for all matched providers run at the same
     * time rather than queueing behind a fixed thread count.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ParallelBroadcastClusterInvoker(Directory<T> directory) {
        super(directory);
    }

    @Override
    public Result doInvoke(final Invocation invocation, final List<Invoker<T>> invokers, LoadBalance loadbalance) throws RpcException {
        // Dubbo's check raises an RpcException when the provider list is null or empty, so the
        // loops below always see at least one candidate.
        checkInvokers(invokers, invocation);
        RpcContext.getContext().setInvokers((List) invokers);


        //TODO 如果线程中断？
        List<Future<RpcResult>> futureList = new ArrayList<>();
        //如果灰度，则只需要特定的服务群
        String routeKeyValue = null;//默认为taCode
        // These are the defaults when neither routing mode applies: isGray stays false, so the
        // loop below calls every provider unfiltered.
        String routeKey = "taCode";
        boolean isGray = false;//默认不需要灰度
        //使用灰度框架的灰度能力
        if (RouteManager.needRoute()) {
            Object[] args = invocation.getArguments();
            // With no arguments, routeKeyValue stays null, and the string concatenation below
            // turns it into "null". The lookup key is then the same as for the explicit "null"
            // default.
            if (args.length > 0) {//从第0个参数取taCode
                if (args[0] instanceof BaseParameter) {
                    if (((BaseParameter) args[0]).getSessionBean() != null) {
                        routeKeyValue = ((BaseParameter) args[0]).getSessionBean().getLongTaCode();
                        // The session's longTaCode acts only as a presence check here. When it is
                        // non-null, the value actually used is the thread-local newTaCode, not
                        // longTaCode itself.
                        if (routeKeyValue == null) {
                            routeKeyValue = "null";//给一个默认的keyValue
                        } else {
                            //取线程中的新taCode
                            routeKeyValue = BusinessMinService.newTaCode.get();
                            if (routeKeyValue == null) {
                                routeKeyValue =  "null";//给一个默认的keyValue
                            }
                        }
                    } else {
                        //取线程中的新taCode
                        routeKeyValue = BusinessMinService.newTaCode.get();
                        if (routeKeyValue == null) {
                            routeKeyValue =  "null";//给一个默认的keyValue
                        }
                    }
                } else {
                    //取线程中的新taCode
                    routeKeyValue = BusinessMinService.newTaCode.get();
                    if (routeKeyValue == null) {
                        routeKeyValue =  "null";//给一个默认的keyValue
                    }
                }
            }
            //是否灰度的判断，如果是接口没有灰度，则下面灰度逻辑都没用
            isGray =  RouteManager.contains(routeKeyValue + "-"
                    + invocation.getInvoker().getInterface().getName() + "." + invocation.getMethodName());

        }
        //适配框架自定义方法获取灰度
        else if(BusinessMinService.needCustomGray()){
            // A direct route supplies both the URL parameter name and the value to match, and
            // turns gray routing on without consulting RouteManager.
            routeKey = BusinessMinService.directRoute().getRouteKey();
            routeKeyValue = BusinessMinService.directRoute().getRouteValue();
            //直接灰度则不需要匹配灰度框架要求
            isGray = true;
        }


       for (Invoker<T> invoker : invokers) {
           if(isGray) {
               // Providers whose URL lacks the route parameter report "*". They match only if
               // routeKeyValue is the literal "*".
               String providerRouteKeyValue = invoker.getUrl().getParameter(routeKey,"*");

               String providerAppNameValue = invoker.getUrl().getParameter("appName","*");
               if (providerAppNameValue.equalsIgnoreCase("*")) {//如果为*只匹配灰度
                   // Objects.equals lets a null route value from a custom route compare without
                   // throwing. A provider that does not match is logged and skipped, so no call is
                   // sent to it.
                   if (Objects.equals(routeKeyValue, providerRouteKeyValue)) {
                       //如果灰度命中到提供者列表
                       doInvokeAsync(invocation, futureList, invoker);
                   } else {
                       //如果灰度不命中，直接没有提供者服务
                       logger.error("灰度路由逻辑不正确");
                   }
               } else {
                   //如果灰度命中到提供者列表并且提供者和消费者appName一致
                   if (Objects.equals(routeKeyValue, providerRouteKeyValue)
                           && Objects.equals(BusinessMinService.threadLocal.get().getSessionBean().getServiceAppName(),providerAppNameValue)) {
                       doInvokeAsync(invocation, futureList, invoker);
                   } else {
                       //如果灰度不命中，直接没有提供者服务
                       logger.error("灰度路由逻辑不正确");
                   }
               }
           }else{

               doInvokeAsync(invocation, futureList, invoker);

           }
       }

        // If no provider matched, futureList is empty and the method returns null without error.
        // Otherwise each successful future overwrites result, so the value from the last provider
        // in list order is returned.
        Result result = null;
        for (Future<RpcResult> future : futureList) {
            try {
                // get blocks until that provider finishes. The first stored exception is thrown at
                // once, and later futures are not awaited, although their tasks keep running in
                // the pool.
                RpcResult rpcResult = future.get();
                //有一个异常则抛出异常
                if (rpcResult.getException() != null) {
                    throw rpcResult.getException();
                }
                result = rpcResult.getResult();
            } catch (InterruptedException e) {
                // Interruption while waiting is rethrown as RpcException. Because call() catches
                // every Throwable, ExecutionException arises only if the task itself breaks down
                // outside its try block.
                throw new RpcException(e.getMessage(), e);
            } catch (ExecutionException e) {
                throw new RpcException(e.getMessage(), e);
            }
        }
        //成功处理没有结果也不报错
        return result;
    }

    /**
     * Each submitted task returns an RpcResult holding either the provider's Result or an
     * exception, instead of throwing. The future is appended to the caller's list, which doInvoke
     * later drains.
     */
    public void doInvokeAsync(Invocation invocation, List<Future<RpcResult>> futureList, Invoker<T> invoker) {
        Future<RpcResult> future = executor.submit(new Callable<RpcResult>() {
            @Override
            public RpcResult call() throws Exception {
                RpcResult rpcResult = new RpcResult();
                try {
                    Result result = invoker.invoke(invocation);
                    rpcResult.setResult(result);
                } catch (RpcException e) {
                    rpcResult.setException(e);
                    logger.warn(e.getMessage(), e);
                } catch (Throwable e) {
                    // Non-RPC failures are wrapped so that doInvoke can rethrow a single
                    // RpcException type for every kind of failure.
                    rpcResult.setException(new RpcException(e.getMessage(), e));
                    logger.warn(e.getMessage(), e);
                }
                return rpcResult;
            }
        });

        futureList.add(future);
    }

    @Data
    private class RpcResult {
        Result result;
        RpcException exception;
        public RpcResult() {
        }
    }
}
