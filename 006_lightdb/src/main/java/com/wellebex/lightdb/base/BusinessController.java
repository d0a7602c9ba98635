/*
 * Base for controllers: supplies a lazily injected RedisUtil, a logger named after the concrete
 * subclass, and a static InheritableThreadLocal that carries the current request's SessionBean
 * into child threads.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.utils.RedisUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public abstract class BusinessController extends ThreadPoolHolder {

    @Lazy
    @Autowired
    protected RedisUtil redisUtil;


    /**
     * 当前请求的会话信息，可被子线程继承.
     */
    public static final InheritableThreadLocal<SessionBean> threadLocal;

    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    static {
        // Set while the class loads so that Log4j2's thread context is also inherited by child
        // threads.
        System.setProperty("log4j2.isThreadContextMapInheritable", "true");
        threadLocal = new InheritableThreadLocal<SessionBean>() {
            @Override
            protected SessionBean initialValue() {
                return null;
            }
        };
    }

}
