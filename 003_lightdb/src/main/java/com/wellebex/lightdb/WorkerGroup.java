/*
 * Runs Runnable tasks on a fixed pool of threads named etl-pool-N with an unbounded queue, and
 * keeps each task's Future in submission order. Callers add tasks, then call waitCompletion to
 * block on each Future in turn, then shutdown to stop the pool.
 */
package com.wellebex.lightdb;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.wellebex.lightdb.core.EtlGlobalCtx;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerGroup {

	static final Logger log = LoggerFactory.getLogger(WorkerGroup.class);

	ExecutorService executors;

	Queue<Future> futures = new LinkedList<Future>();

	private static final Integer TIMEOUT = 60;

	public WorkerGroup(int concurrentThreadCount){
		if(log.isInfoEnabled()){
			log.info("concurrentThreadCount {}",concurrentThreadCount);
		}
		ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("etl-pool-%d").build();
		executors = new ThreadPoolExecutor(concurrentThreadCount,
		concurrentThreadCount, 0L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(),
			namedThreadFactory);
	}
	
	public void addTask(Runnable importWorker) {
		futures.add(executors.submit(importWorker));
	}

	public void waitCompletion() {
		try {
			// Futures are taken in submission order. The first task failure or interruption ends
			// the loop and goes to EtlGlobalCtx.handleException, leaving the remaining futures in
			// the queue without waiting on them.
			for (Future poll = futures.poll(); poll != null; poll = futures.poll()) {
				poll.get();
			}
		} catch (Exception e) {
			EtlGlobalCtx.handleException("任务执行中断", e);
		}
	}
	
	/**
	 * Returns at once if the pool is already shut down. Otherwise it waits up to TIMEOUT seconds
	 * (60) and then calls shutdownNow to interrupt tasks that are still running.
	 */
	public void shutdown(){
		if (!executors.isShutdown()){
			executors.shutdown();
		}else {
			return;
		}
		try {
			if(!executors.awaitTermination(TIMEOUT, TimeUnit.SECONDS)){
				executors.shutdownNow();
			}
			if(log.isInfoEnabled()){
				log.info("线程池关闭成功。");
			}
		} catch (InterruptedException e) {
			if(log.isErrorEnabled()){
				log.error("线程池关闭异常：{}",e);
			}
			executors.shutdownNow();
		}
	}
		
}
