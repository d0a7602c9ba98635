/*
 * Dubbo provider filter that prepares per-thread state around each service call and cleans it up
 * afterwards. When the first argument is a BaseParameter, it pushes the session trace id onto the
 * log4j ThreadContext and stores the argument in both BusinessService thread locals. It then sets
 * the target datasource, invokes the service, closes the session and clears the ThreadContext.
 * Finally it clears the query condition on the stored parameter. getSessionBean finds each class's
 * sessionBean getter by bean introspection once, then reuses it from a shared cache.
 */
package com.wellebex.lightdb.dubbo.filter;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.SessionBean;
import com.wellebex.lightdb.datasource.DBContextHolder;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.ThreadContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 请求数据来源标识切面
 */
@Activate(group = {"provider"}, order = -999)
public class MdcLogFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(MdcLogFilter.class);

    // Interface names checked in the datasource choice below.
    private static final Set<String> globalService = new HashSet<>();

    // Shared across threads, hence the concurrent map. A class is cached only after a read method
    // has been found for it.
    public static final ConcurrentHashMap<Class<? extends Object>, Method> getters = new ConcurrentHashMap<Class<? extends Object>, Method>();

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        Object[] args = invocation.getArguments();

        // 参数不为空时记录会话跟踪号及调用参数
        if (args.length > 0 && args[0] != null) {
            // 只处理BaseParameter类型参数
            if (BaseParameter.class.isAssignableFrom(args[0].getClass())) {
                try {
                    SessionBean sessionBean = getSessionBean(args[0]);
                    if (sessionBean != null){
                        // The trace id stays on the ThreadContext until clearAll after the call.
                        ThreadContext.push(sessionBean.getTraceId());
                    }else {
                        logger.warn("方法"+invocation.getMethodName()+"没有sessionBean或没有设置此属性!");
                    }

                    if (args[0] == null) {
                        logger.warn("微服务方法" + invocation.getMethodName() + "的参数值为null，可能会导致多TA数据源不正确!");
                    } else if (BaseParameter.class.isAssignableFrom(args[0].getClass())) {
                        // Both thread locals receive the same parameter object.
                        BusinessService.threadLocal.set((BaseParameter) args[0]);//记录传递参数
                        BusinessService.processThreadLocal.set((BaseParameter) args[0]);//记录传递参数
                    } else {
                        logger.error("【【微服务方法" + invocation.getMethodName() + "参数不是TaBaseParameter泛型类型，将导致操作日志记录日志，不符合合规要求，同时多TA数据库隔离模式将运行失败!");
                    }
                } catch (IllegalAccessException | NullPointerException | InvocationTargetException e) {
                    logger.error("", e);
                }
            } else {
                // 无法解析的dubbo调用接口
                String unKnowApi = invocation.getInvoker().getInterface().toString();
            }


        }
        if (logger.isDebugEnabled()) {
            logger.debug("dubbo filter切换数据源");
        }
        // Every branch of this choice sets the target to "default".
        if(BusinessMinService.isSingleTa() && !BusinessMinService.isAop())
        {
            DBContextHolder.setTargetDataSource("default");
        }else {
            if(BusinessMinService.threadLocal.get()==null
                    || BusinessMinService.threadLocal.get().getSessionBean()==null
                    || BusinessMinService.threadLocal.get().getSessionBean().isTaIndependent()
                    || globalService.contains(invoker.getInterface().getCanonicalName())){
                DBContextHolder.setTargetDataSource("default");
            }else{
                DBContextHolder.setTargetDataSource("default");
            }
        }
        // 执行调用
        Result result = invoker.invoke(invocation);
        // 关闭指定数据库SessionFactory的session

        BusinessService.closeSession(true);

        ThreadContext.clearAll();
        if (BusinessService.threadLocal.get() != null) {
            // The parameter stays in the thread local, but its query condition is reset.
            BusinessService.threadLocal.get().setQueryCondition(null);
        }
        return result;
    }

    /**
     * 获取对象里的session bean
     */
    private SessionBean getSessionBean(Object object) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (object == null)
            return null;
        Class<? extends Object> clz = object.getClass();
        // A cached getter skips introspection.
        Method getter = getters.get(clz);
        if (getter != null) {
            return (SessionBean) getter.invoke(object);
        }

        PropertyDescriptor desc = org.springframework.beans.BeanUtils.getPropertyDescriptor(clz, "sessionBean");
        // Classes without a readable sessionBean property return null and are not cached, so they
        // are introspected again on every call.
        if (desc == null)
            return null;

        getter = desc.getReadMethod();

        if (getter == null)
            return null;

        getters.putIfAbsent(clz, getter);

        return (SessionBean) getter.invoke(object);
    }

}
