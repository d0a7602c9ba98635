/*
 * Wraps an AspectJ join point and a replacement argument array as a Callable, so the intercepted
 * method can run with those arguments on another thread.
 */
package com.wellebex.lightdb.interceptor;

import java.util.concurrent.Callable;

import org.aspectj.lang.ProceedingJoinPoint;

public class SlaveExecutor implements Callable<Object> {

    private ProceedingJoinPoint jp;
    private Object[] args;

    public SlaveExecutor(ProceedingJoinPoint jp, Object[] newArgs) {
        this.jp = jp;
        this.args = newArgs;
    }

    @Override
    /**
     * 以给定的参数执行被拦截的方法
     */
    public Object call() throws Exception {
        try {
            return jp.proceed(args);
        } catch (Throwable e) {
            e.printStackTrace();
            // call() may only throw Exception, so any Throwable from proceed, including an Error,
            // is printed and rethrown inside a RuntimeException with the original as its cause.
            throw new RuntimeException("执行并行子线程出错!",e);
        }
    }

}
