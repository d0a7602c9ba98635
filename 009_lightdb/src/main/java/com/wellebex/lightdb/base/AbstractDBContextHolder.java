/*
 * Keeps a data source key for each thread in a static ThreadLocal. Subclasses write it through the
 * protected field, since no setter is declared here. Callers read the key, then clear it when they
 * are done.
 */
package com.wellebex.lightdb.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractDBContextHolder {

	private static final Logger log = LoggerFactory.getLogger(AbstractDBContextHolder.class);
	protected static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();

	public static String getTargetDataSource() {

		return contextHolder.get();
	}

	public static void clearTargetDataSource() {
		if (log.isDebugEnabled()) {
			log.debug("清空数据源:" + contextHolder.get());
		}
		// remove() drops this thread's entry, so later get() calls return null until a subclass
		// sets the key again.
		contextHolder.remove();
	}

}
