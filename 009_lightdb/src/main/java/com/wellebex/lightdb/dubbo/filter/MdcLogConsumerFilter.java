/*
 * Runs on the consumer side before each remote call. When the first argument is a BaseParameter
 * and the thread holds a session, it merges that session into the argument's own session, fills in
 * a missing appName, and keeps the argument's existing taCode and, outside em/aop groups, its
 * taIndependent flag. When idempotency is enabled, it also derives a guid from the argument's
 * hash. It then records the provider address from RpcContext, writing it into the parameter for
 * DubboProxyService calls, and always passes the call on to the next invoker.
 */
package com.wellebex.lightdb.dubbo.filter;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.support.RpcUtils;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessController;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.dubbo.DubboMethodParameter;
import com.wellebex.lightdb.dubbo.inf.DubboProxyService;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 客户端日志登记日志框架拦截器
 * @Pramaneters: group的值是consumer
 */
@Activate(group = {"consumer"}, order = -5000)
public class MdcLogConsumerFilter implements Filter {

    private static Logger logger = LoggerFactory.getLogger(MdcLogConsumerFilter.class);
    public final static ConcurrentHashMap<Class<? extends Object>, Method> getters = new ConcurrentHashMap<Class<? extends Object>, Method>();
    /**
     * dubbo rpc调用
     * 1. 获取sessionBean 并放入到服务方参数中
     * 2. 开启防重时为参数生成guid
     * 3. 记录提供者地址
     */
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        Object[] args = invocation.getArguments();
        //解决边界外极端情况
        if (args.length > 0 && args[0] != null
                && BaseParameter.class.isAssignableFrom(args[0].getClass())) {
            if (BusinessController.threadLocal.get() != null
                    || BusinessMinService.threadLocal.get() != null) {//有session的情况 语义不太准确
                // The controller thread-local takes priority. The min-service holder is read only
                // when the controller has no session.
                SessionBean sessionBean = BusinessController.threadLocal.get();
                if (sessionBean == null) {//兼容最小化模式
                    sessionBean = BusinessMinService.threadLocal.get().getSessionBean();
                }
                if (sessionBean != null) {
                    // A blank session appName is filled from the parameter's appName first,
                    // falling back to the configured "app.name". A non-blank one is left
                    // unchanged.
                    if (StringUtils.isBlank(sessionBean.getAppName())) {
                        if (StringUtils.isBlank(((BaseParameter) args[0]).getAppName())) {
                            sessionBean.setAppName(BaseConfig.getConfig("app.name"));
                        } else {
                            sessionBean.setAppName(((BaseParameter) args[0]).getAppName());
                        }
                    }
                    //参数已有sessionBean时只做兼容处理
                    if (((BaseParameter) args[0]).getSessionBean() != null) {
                        // These values are read before the argument's session may be replaced
                        // below, so they can be restored onto whichever session ends up attached.
                        boolean isTaIndependent = ((BaseParameter) args[0]).getSessionBean().isTaIndependent();
                        String longTaCode = ((BaseParameter) args[0]).getSessionBean().getLongTaCode();
                        //再次处理人员异常情况，不能在没有人员,taCode下冲掉人员字段
                        if (StringUtils.isNotBlank(((BaseParameter) args[0]).getSessionBean().getUsername())
                                && StringUtils.isBlank(sessionBean.getUsername())) {//不能将空人员信息设置进去
                            if (logger.isDebugEnabled()) {
                                logger.debug("接口=" + invocation.getInvoker().getInterface().toString() + " # " + invocation.getMethodName());
                            }
                            //参数中taCode为空时使用当前sessionBean的taCode
                            if (StringUtils.isBlank(((BaseParameter) args[0]).getSessionBean().getLongTaCode())
                                    && StringUtils.isNotBlank(sessionBean.getLongTaCode())) {
                                ((BaseParameter) args[0]).getSessionBean().setLongTaCode(sessionBean.getLongTaCode());
                            }
                        } else {
                            //否则直接强设一些关键人员信息
                            ((BaseParameter) args[0]).setSessionBean(sessionBean);
                        }
                        //保留参数原有的longTaCode
                        if (StringUtils.isNotBlank(longTaCode)) {
                            ((BaseParameter) args[0]).getSessionBean().setLongTaCode(longTaCode);//野蛮设置进去
                        }
                        //ta自开场景下人员隔离
                        if (invocation.getInvoker().getUrl() != null
                                && invocation.getInvoker().getUrl().getParameter("group") != null) {
                            //em、aop分组以外的调用保留参数原有的taIndependent
                            if (!invocation.getInvoker().getUrl().getParameter("group").contains("em")
                                    && !invocation.getInvoker().getUrl().getParameter("group").contains("aop")) {
                                ((BaseParameter) args[0]).getSessionBean().setTaIndependent(isTaIndependent);
                            }
                        }
                    } else {
                        //否则直接强设一些关键人员信息
                        ((BaseParameter) args[0]).setSessionBean(sessionBean);
                    }
                }
                //接口防重guid值持久化处理
                String isIdempotent = BaseConfig.getConfig("autoPreventSubmit", "disable").toLowerCase();
                if (!StringUtils.isEmpty(isIdempotent)
                        && ("enable".equals(isIdempotent) || "true".equals(isIdempotent))//适配老配置
                        && StringUtils.isBlank(((BaseParameter) args[0]).getGuid())
                        && ((BaseParameter) args[0]).getSessionBean() != null) {
                    // These are read from the argument's session, which may or may not be the same
                    // object as sessionBean.
                    long logId = ((BaseParameter) args[0]).getSessionBean().getLogId();
                    String traceId = ((BaseParameter) args[0]).getSessionBean().getTraceId();
                    //生成guid时排除logId、traceId的影响
                    if (sessionBean != null) {
                        // Only the thread's session is cleared before hashing and restored
                        // afterwards. The restore must follow the hash, or the session would keep
                        // the cleared -1 and null values.
                        sessionBean.setLogId(-1L);
                        sessionBean.setTraceId(null);
                    }
                    ((BaseParameter) args[0]).setGuid(String.valueOf(args[0].hashCode()));
                    if (sessionBean != null) {
                        sessionBean.setLogId(logId);
                        sessionBean.setTraceId(traceId);
                    }
                    ((BaseParameter) args[0]).setLogId(logId);

                }
            }

        }
        //有提供者地址时记录地址
        RpcContext rpcContext = RpcContext.getContext();
        // The address is read from the current RpcContext. When it is null, both address logging
        // and the DubboProxyService write-back are skipped.
        InetSocketAddress remoteAddress = rpcContext.getRemoteAddress();
        if(remoteAddress!=null) {
            String service = invoker.getInterface().getSimpleName();
            String method = RpcUtils.getMethodName(invocation);
            //重要：DubboProxyService特殊处理，获取真实提供者的地址
            if (invoker.getInterface() == DubboProxyService.class && args.length > 0
                    && args[0] != null && DubboMethodParameter.class.isAssignableFrom(args[0].getClass())) {
                ((DubboMethodParameter) args[0]).setRemoteAddress(remoteAddress.toString());
            }
            if (logger.isDebugEnabled()) {
                logger.debug("{}/{} 注册地址：{}", service, method, remoteAddress.toString());
            }
        }

        // The invocation is always forwarded, whether or not any of the session, guid or address
        // steps applied.
        return invoker.invoke(invocation);
    }
}
