package com.wellebex.lightdb.pagedesinger.interceptor;

import com.wellebex.lightdb.base.BaseParameter;
import com.wellebex.lightdb.base.BusinessController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Gives the page designer services' parameter the signed-in user's session when the caller left
 * it empty, as the RPC consumer filter (MdcLogConsumerFilter) does when these services are called
 * through Dubbo; in this program the controllers call them in-process. It runs before the other
 * aspects on these services, which read the session.
 */
@Aspect
@Order(0)
@Component
public class SessionBeanBindAspect {

    /**
     * Matches every public method in the api package and its subpackages. Only the first argument
     * is inspected.
     */
    @Before("execution(public * com.wellebex.lightdb.pagedesinger.api..*(..))")
    public void bindSession(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // A session the caller already set is kept. With no user bound to this thread, nothing
        // changes and the session stays null.
        if (args.length > 0 && args[0] instanceof BaseParameter && ((BaseParameter) args[0]).getSessionBean() == null
                && BusinessController.threadLocal.get() != null) {
            ((BaseParameter) args[0]).setSessionBean(BusinessController.threadLocal.get());
        }
    }
}
