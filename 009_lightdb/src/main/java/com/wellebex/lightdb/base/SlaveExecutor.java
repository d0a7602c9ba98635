/*
 * Wraps an AspectJ join point and replacement arguments as a Callable, so the intercepted method
 * can run on another thread with those arguments. Any Throwable is printed and rethrown wrapped in
 * a RuntimeException.
 */
package com.wellebex.lightdb.base;

import java.util.concurrent.Callable;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 分组的子线程执行类
 */
public class SlaveExecutor implements Callable<Object> {
	private ProceedingJoinPoint jp;
	private Object[] args;

	public SlaveExecutor(ProceedingJoinPoint jp, Object[] newArgs) {
		this.jp = jp;
		this.args = newArgs;
	}

	@Override
	public Object call() throws Exception {
		try {
			return jp.proceed(args);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException("执行并行子线程出错!", e);
		}
	}

}
