/*
 * Holds a set of per-thread flags and the context that business services use to choose data
 * sources and routes: cross-db, restore, MPP, DML logging and direct route. Every flag has a
 * static setter or clearer. Some ThreadLocals are inheritable, so threads created later copy the
 * parent's values. The others are not, so pooled or child threads start from their initial values.
 * getCurrentTa resolves the current ta code by falling back in a fixed order.
 */
package com.wellebex.lightdb.base;

import java.util.LinkedHashSet;

import lombok.Data;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BusinessMinService extends ThreadPoolHolder {

	private static final Logger log = LoggerFactory.getLogger(BusinessMinService.class);

	/**
	 * 跨库查询标识,是否为跨库查询申请的数据源
	 */
	public static final ThreadLocal<Boolean> crossDbQuery = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return false;
		}
	};

	/**
	 * 设置跨库查询标识.
	 */
	public static final void setCrossDbQuery() {
		if (log.isDebugEnabled()) {
			log.debug("进入跨库查询模式");
		}
		// The flag stays true on this thread until clearCrossQuery removes it. Pooled threads keep
		// it otherwise.
		crossDbQuery.set(true);
	}

	/**
	 * Defaults to false. It is set to true by setRestoreProcess, and no method here clears it.
	 */
	public static final ThreadLocal<Boolean> restoreProcess = ThreadLocal.withInitial(() -> false);

	/**
	 * 设置备份恢复操作标识.
	 */
	public static final void setRestoreProcess() {
		if (log.isDebugEnabled()) {
			log.debug("进入备份恢复操作模式！");
		}
		restoreProcess.set(true);
	}
	/**
	 * 当前系统业务帐套是否只有一个
	 */
	public static volatile boolean singleTa = true;
	/**
	 * 当前系统单帐套时对应的帐套
	 */
	public static volatile String singleTaCode;

	static {
		// Set in the static initializer, so the property exists once this class has been loaded.
		System.setProperty("log4j2.isThreadContextMapInheritable", "true");
	}

	/**
	 * 业务全局变量
	 */
	public static final ThreadLocal<BaseParameter> threadLocal = new InheritableThreadLocal<BaseParameter>() {
		@Override
		protected BaseParameter initialValue() {
			return null;
		}
	};

	/**
	 * 业务全局变量，线程复用的情况下主要用于进程业务全局变量，在拦截器和AOP中建议使用对应的aopThreadLocal避免被意外清除
	 */
	public static final ThreadLocal<BaseParameter> processThreadLocal = new ThreadLocal<BaseParameter>() {
		@Override
		protected BaseParameter initialValue() {
			return null;
		}
	};

	/**
	 * AOP变量
	 */
	public static final ThreadLocal<BaseParameter> aopThreadLocal = new ThreadLocal<BaseParameter>() {
		@Override
		protected BaseParameter initialValue() {
			return null;
		}
	};

	/**
	 * The object is created lazily and only once per thread. Because threadLocal is inheritable,
	 * child threads created afterwards share the same BaseParameter instance, not a copy.
	 */
	public static final BaseParameter initThreadLocal() {
		if (threadLocal.get() == null) {
			threadLocal.set(new BaseParameter());
			threadLocal.get().setSessionBean(new SessionBean());
		}
		return threadLocal.get();
	}

	/**
	 * The code is resolved in order: the session's long ta code, then singleTaCode, then the first
	 * entry of the session's taCodes. For example, with a blank session code, singleTaCode null
	 * and taCodes [A, B], the result is "A". If the BaseParameter has no SessionBean,
	 * getSessionBean() returns null and the call throws.
	 */
	public static final String getCurrentTa() {
		if (threadLocal.get() != null) {
			String taCode = threadLocal.get().getSessionBean().getLongTaCode();
			if (StringUtils.isBlank(taCode) && isSingleTa()) {
				taCode = singleTaCode;
				if (StringUtils.isBlank(taCode)) {
					if (!CollectionUtils.isEmpty(threadLocal.get().getSessionBean().getTaCodes())) {
						taCode = threadLocal.get().getSessionBean().getTaCodes().get(0);
					}
				}
			}
			return taCode;
		}
		return "";
	}

	/**
	 * Returns true unconditionally, so getCurrentTa applies its fallbacks whenever the session
	 * code is blank.
	 */
	public static boolean isSingleTa() {
		return true;
	}

	public static final ThreadLocal<LinkedHashSet<String>> translateSourceFields = new InheritableThreadLocal<LinkedHashSet<String>>() {
		@Override
		protected LinkedHashSet<String> initialValue() {
			return null;
		}
	};

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * MPP查询标识,只在需要联合查询时才会做标记
	 */
	public static final ThreadLocal<Boolean> mppQuery = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return false;
		}
	};

	/**
	 * MPP查询标识,default代表主库,other代表分库,只在标记为联合查询时才会做标记
	 */
	public static final ThreadLocal<String> mppQueryKind = new ThreadLocal<String>() {
		@Override
		protected String initialValue() {
			return null;
		}
	};

	/**
	 * 是否校验节点存在性
	 */
	public static final ThreadLocal<Boolean> needCheckNodeExist = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return false;
		}
	};

	/**
	 * Has no initial value, so get() is null until it is set. enableQueryCount below behaves the
	 * same way.
	 */
	public static final ThreadLocal<Integer> queryType = new ThreadLocal<Integer>();

	public static final ThreadLocal<Boolean> enableQueryCount = new ThreadLocal<Boolean>();

	/**
	 * 新建的帐套编码
	 */
	public static final ThreadLocal<String> newTaCode = new InheritableThreadLocal<String>() {
		@Override
		protected String initialValue() {
			return null;
		}
	};

	/**
	 * DML logging is on by default for every thread. disableDmlLogging turns it off for the
	 * current thread only.
	 */
	public static final ThreadLocal<Boolean> dmlLogging = new ThreadLocal<Boolean>() {
		@Override
		protected Boolean initialValue() {
			return true;
		}
	};

	/**
	 * 设置MPP查询标识.
	 */
	@Deprecated
	public static void setMpp(String mppQueryKind) {
		// Any value other than exactly "default" or "other" is rejected before either flag is
		// touched. A null value is rejected too, because the equals checks are called on the
		// literals.
		if (!"default".equals(mppQueryKind) && !"other".equals(mppQueryKind)) {
			throw new TaException("SP-1030", "MPP查询类型必须为default(主库)或other(分库)");
		}
		if (log.isDebugEnabled()) {
			log.debug("进入MPP查询，库类型：" + mppQueryKind);
		}
		mppQuery.set(true);
		BusinessMinService.mppQueryKind.set(mppQueryKind);
	}

	/**
	 * 清除MPP查询标识.
	 */
	@Deprecated
	public static void clearMppQuery() {
		if (log.isDebugEnabled()) {
			log.debug("退出MPP查询模式");
		}
		// Both flags are removed together, so mppQueryKind never outlives mppQuery.
		mppQuery.remove();
		mppQueryKind.remove();
	}

	/**
	 * 清除刚才申请的跨库查询权限.
	 */
	public static void clearCrossQuery() {
		if (log.isDebugEnabled()) {
			log.debug("退出跨库查询");
		}
		crossDbQuery.remove();
	}

	public static boolean isDmlLogging() {
		return dmlLogging.get();
	}

	public static void disableDmlLogging() {
		dmlLogging.set(false);
	}

	public static boolean isAop() {
		return false;
	}

	private static final ThreadLocal<DirectRoute> directRouteThreadLocal = new InheritableThreadLocal<DirectRoute>() {
		@Override
		protected DirectRoute initialValue() {
			return null;
		}
	};

	/**
	 * A route is returned only when its routeKey is blank. needCustomGray is true only when the
	 * routeKey is not blank, so at most one of the two applies to a given route.
	 */
	public static final DirectRoute directRoute() {
		DirectRoute directRoute = directRouteThreadLocal.get();
		if (directRoute == null) {
			return null;
		}
		return StringUtils.isBlank(directRoute.routeKey) ? directRoute : null;
	}

	/**
	 * 当前线程是否需要使用自定义灰度流量
	 * 
	 * @return .
	 */
	public static final boolean needCustomGray() {
		DirectRoute directRoute = directRouteThreadLocal.get();
		if (directRoute == null) {
			return false;
		}
		return StringUtils.isNotBlank(directRoute.routeKey);
	}

	public static final void setDirectRoute(DirectRoute directRoute) {
		directRouteThreadLocal.set(directRoute);
	}

	/**
	 * The route is inherited by child threads, so removing it here clears only the current
	 * thread's copy.
	 */
	public static final void removeDirectRoute() {
		directRouteThreadLocal.remove();
	}

	@Data
	public static class DirectRoute {
		private String fqn;
		private String group;
		private String version;
		private String routeKey;
		private String routeValue;
	}
}
