/*
 * Base for controllers. It inherits thread pools from ThreadPoolHolder, has a lazily injected
 * Redis helper, and keeps a per-thread SessionBean. Threads created later inherit that
 * SessionBean.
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
	 * Being inheritable, a child thread created after set() starts with the parent's SessionBean
	 * reference. Each thread starts with null until something sets it.
	 */
	public static final InheritableThreadLocal<SessionBean> threadLocal = new InheritableThreadLocal<SessionBean>() {
		@Override
		protected SessionBean initialValue() {
			return null;
		}
	};
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

}
