/*
 * Defines the dataSyncThreadPool executor bean used to run sync SQL, with 5 core threads, up to 20
 * threads in total and a 100-slot queue. Work that does not fit runs on the submitting thread.
 */
package com.wellebex.lightdb.ukagent.config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 线程池配置类
 */
@Configuration
public class ThreadPoolConfig {

    /**
     * 创建线程池
     * 用于数据同步执行 sql
     */
    @Bean(name = "dataSyncThreadPool")
    public ExecutorService dataSyncThreadPool() {
        // Following ThreadPoolExecutor's rules, new tasks go to core threads first, then to the
        // queue, and threads beyond 5 start only once the 100-slot queue is full.
        int corePoolSize = 5; // 核心线程数目
        int maximumPoolSize = 20; // 最大线程数目
        // Measured in seconds, as set by TimeUnit.SECONDS below; idle threads above the core five
        // stop after this time.
        long keepAliveTime = 30; // 线程的最大空闲时间
        // 缓存队列
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(100);
        // 自定义线程名
        ThreadFactory threadFactory = new ThreadFactory() {
            private int count = 0;
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                // Names threads in creation order, starting at sql-exec-thread-0.
                thread.setName("sql-exec-thread-" + count++);
                return thread;
            }
        };
        // 拒绝策略：由调用线程执行
        RejectedExecutionHandler handler = new ThreadPoolExecutor.CallerRunsPolicy();
        // These checks repeat ThreadPoolExecutor's own argument rules with explicit messages; with
        // the constants above, none of them fires.
        if (corePoolSize < 0)
        {
            throw new IllegalArgumentException("核心线程数不能为负数："+corePoolSize);
        }
        if (maximumPoolSize <= 0 || maximumPoolSize < corePoolSize)
        {
            throw  new IllegalArgumentException("最大线程数必须大于0且不小于核心线程数："+maximumPoolSize);
        }
        if (keepAliveTime < 0)
        {
            throw  new IllegalArgumentException("空闲时间不能为负数："+keepAliveTime);
        }
        if (workQueue == null)
        {
            throw new IllegalArgumentException("任务队列不能为null");
        }
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory, handler);
    }


}
