/*
 * Keeps each thread on a data source key around calls into service, base.query, job and bpme.dao
 * methods. Before such a call it switches an unset key to default and pushes the key found on
 * entry onto a per-thread stack; after the call it pops that entry and, when ta.autoManageTrans is
 * true, gives an enclosing matched method its key back or falls back to default. A separate advice
 * closes the sessions opened during afterPropertiesSet of BusinessService beans.
 */
package com.wellebex.lightdb.datasource;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.TaException;

import java.util.ArrayDeque;
import java.util.Deque;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.util.StringUtils;

/**
 * Order -9750 gives this aspect higher precedence than aspects with larger order values, so the
 * key is switched before their advice runs on entry.
 */
@Order(-9750)
@Aspect
public class DataSourceAspect {
	static Logger logger = LoggerFactory.getLogger(DataSourceAspect.class);
	/**
	 * True when the property is absent; it gates the entry switch for apps in
	 * TaException.tayf2bApps and every reset in after.
	 */
	@Value("${ta.autoManageTrans:true}")
	private boolean autoManageTrans;
	/** Per thread, the key each running matched method found on entry ("" when none was set). */
	private final ThreadLocal<Deque<String>> previousKeys = ThreadLocal.withInitial(ArrayDeque::new);

	@Before("execution(* com.wellebex.lightdb..service..*(..)) || execution(* com.wellebex.lightdb.base.query..*(..)) " +
			"|| execution(* com.wellebex.lightdb.job..*(..))|| execution(* com.wellebex.lightdb.bpme.dao..*(..))")
	public void before(JoinPoint point) {
		String previousKey = DBContextHolder.getTargetDataSource();
		// The key is switched only when none is set yet: for apps in TaException.tayf2bApps only
		// with autoManageTrans on, for all other apps regardless of it.
		if ((autoManageTrans && StringUtils.isEmpty(DBContextHolder.getTargetDataSource()) && TaException.tayf2bApps.contains(BaseConfig.getConfig("app.name")))//未配置autoManageTrans或者配置为true时候，
				|| (StringUtils.isEmpty(DBContextHolder.getTargetDataSource()) && !TaException.tayf2bApps.contains(BaseConfig.getConfig("app.name")))//或者非tayf2b等应用
		) {//且数据源尚未事先设置
			if (BusinessMinService.isSingleTa()) {
				DBContextHolder.setTargetDataSource("default");
			} else if (BusinessMinService.threadLocal.get() != null
					&& BusinessMinService.threadLocal.get().getSessionBean() != null
					&& BusinessMinService.threadLocal.get().getSessionBean().isTaIndependent()) {
				DBContextHolder.setTargetDataSource("default");
			} else {
				DBContextHolder.setTargetDataSource("default");
			}
			if (logger.isDebugEnabled()) {
				logger.debug("进入" + ((MethodSignature) point.getSignature()).getMethod().getName() + ",切换到数据源[" + DBContextHolder.getTargetDataSource() + "]");
			}
		}
		// Pushed on every entry, switched or not, so each after pops the entry of its own call;
		// @After also runs when the method throws, which keeps the stack balanced.
		previousKeys.get().push(previousKey == null ? "" : previousKey);
	}

	@After("execution(* com.wellebex.lightdb..service..*(..)) || execution(* com.wellebex.lightdb.base.query..*(..)) " +
			"|| execution(* com.wellebex.lightdb.job..*(..))|| execution(* com.wellebex.lightdb.bpme.dao..*(..))")
	public void after(JoinPoint point) {
		// On exit the thread is reset to default only when autoManageTrans is on, even if a caller
		// set another key before entry; a method called from another matched method instead gives
		// the outer method back the key it had on entry.
		Deque<String> previous = previousKeys.get();
		String previousKey = previous.isEmpty() ? "" : previous.pop();
		if (autoManageTrans) {
			if (logger.isDebugEnabled()) {
				logger.debug("退出" + ((MethodSignature) point.getSignature()).getMethod().getName() + ",切换到数据源[default或global]");
			}
			// Example: an outer method enters with key query and an inner one with query too; when
			// the inner exits, the outer entry is still on the stack, so query is set again; when
			// the outer exits, the stack is empty and default is set.
			if (!previous.isEmpty() && !StringUtils.isEmpty(previousKey)) {
				DBContextHolder.setTargetDataSource(previousKey);
			} else if (BusinessMinService.isSingleTa()) {
				DBContextHolder.setTargetDataSource("default");
			} else if (BusinessMinService.threadLocal.get() != null
					&& BusinessMinService.threadLocal.get().getSessionBean() != null
					&& BusinessMinService.threadLocal.get().getSessionBean().isTaIndependent()) {
				DBContextHolder.setTargetDataSource("default");
			} else {
				DBContextHolder.setTargetDataSource("default");
			}
		}
	}

	//BusinessService的afterPropertiesSet执行完后，释放其中获取的连接
	@After("execution(* com.wellebex.lightdb..service..afterPropertiesSet(..))")
	public void afterPropertiesSet(JoinPoint point) {
		// Tests the runtime class of the target, so subclasses of BusinessService match as well.
		if (BusinessService.class.isAssignableFrom(point.getTarget().getClass())) {
			logger.info("释放afterPropertiesSet中获取的连接！");
			BusinessService.closeSession(true);
		}
	}
}
