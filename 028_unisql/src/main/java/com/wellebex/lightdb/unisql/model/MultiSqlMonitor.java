/*
 * Records, per trace id and per thread, the SQL actually executed and the source/converted pairs
 * from returning conversion, then logs them as one report once the record is older than
 * MONITOR_TIMEOUT. getInstance ties a record to the calling thread through a ThreadLocal and
 * offers each newly created record to a shared concurrent queue. A single daemon scheduler thread,
 * started on the first getInstance call with a valid trace id, runs every second and removes
 * timed-out records from the queue head, logging each through format(). Invalid trace ids get one
 * shared mock record whose add methods and logging return immediately.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiSqlMonitor {

	private static final Logger log = LoggerFactory.getLogger(MultiSqlMonitor.class);
	
	/**
	 * Holds the calling thread's current record; getInstance replaces it as soon as a different
	 * trace id arrives on the same thread.
	 */
	private static final ThreadLocal<MultiSqlMonitor> THREAD_LOCAL_MONITOR = new ThreadLocal<>();
	// 请求线程写入、监控线程读取，需线程安全
	private static final Queue<MultiSqlMonitor> MONITORS_QUEUE = new ConcurrentLinkedQueue<>();
	/**
	 * Reported in insertion order under the EXECUTE section, numbered from 1.
	 */
	private final List<String> actualExecutedSqls = new ArrayList<>();
	/**
	 * Reported in insertion order under the INSERT2RETURN section.
	 */
	private final List<SqlPair> transReturningSqls = new ArrayList<>();
	
	/**
	 * Age in milliseconds after which a record is logged and dequeued; the check is strictly
	 * greater, so a record aged exactly 60000 ms waits for the next tick.
	 */
	public static final int MONITOR_TIMEOUT = 60000;
	private String traceId;
	private final long creationTime;
	private final boolean mockSqlMonitorFlag;
	
	private MultiSqlMonitor(boolean mockSqlMonitorFlag) {
		this.creationTime = System.currentTimeMillis();
		this.mockSqlMonitorFlag = mockSqlMonitorFlag;
	}

	/**
	 * Returned for invalid trace ids; it is never queued or stored in the ThreadLocal, and its
	 * flag turns every add and infoMonitor call into a no-op.
	 */
	private static final MultiSqlMonitor MOCK_SQLMONITOR = new MultiSqlMonitor(true);
	
	@SuppressWarnings("lgtm[java/thread-safety]")
	public static MultiSqlMonitor getInstance(String traceId) {
		if (MultiplexContext.inValidTraceId(traceId)) return MOCK_SQLMONITOR;

		MultiSqlMonitor instance = THREAD_LOCAL_MONITOR.get();
		if (instance != null && !instance.traceId.equals(traceId)) {
			THREAD_LOCAL_MONITOR.remove();
			instance = null;
		}
		if (instance == null) {
			instance = new MultiSqlMonitor(false);
			instance.traceId = traceId;
			THREAD_LOCAL_MONITOR.set(instance);
			MONITORS_QUEUE.offer(instance);
		}
		// 启动线程
		startScheduler(); // 懒加载
		return instance;
	}
	
	/**
	 * Set once under the class lock and never reset, so the cleanup task is scheduled at most once
	 * per class load.
	 */
	private static boolean hasSchedulerStarted = false;
    /**
     * Daemon threads do not keep the JVM alive, so this monitor never blocks shutdown.
     */
    private static final ThreadFactory DAEMON_THREAD_FACTORY = r -> {
        Thread t = Executors.defaultThreadFactory().newThread(r);
        t.setName("multisql-monitor");
        t.setDaemon(true);
        return t;
    };
    private static final ScheduledExecutorService MONITOR_SCHEDULER = new ScheduledThreadPoolExecutor(1, DAEMON_THREAD_FACTORY);

	/**
	 * The outer check skips locking once started; the inner check stops two threads that both
	 * passed the outer check from scheduling the task twice.
	 */
	private static void startScheduler() {
	    if (!hasSchedulerStarted) {
	        synchronized (MultiSqlMonitor.class) {
	            if (!hasSchedulerStarted) {
	            	hasSchedulerStarted = true;
	                Runnable task = () -> {
	                    // Catching here matters because scheduleAtFixedRate suppresses all later
	                    // runs of a task that throws.
	                    try {
	                        cleanUpTimedOutInstances();
	                    } catch (Exception e) {
	                    	Thread.currentThread().interrupt();
	                    }
	                };
	                // No initial delay, then one run per second.
	                MONITOR_SCHEDULER.scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS); // 每秒执行一次
	                log.info("启动多发SQL监控线程完成");
	            }
	        }
	    }
	}

	private static void cleanUpTimedOutInstances() {
		// 遍历队列，清理超时的实例
		while (!MONITORS_QUEUE.isEmpty()) {
			// peek then poll: a record is only removed once it is known to be timed out, and its
			// report is logged after removal.
			MultiSqlMonitor instance = MONITORS_QUEUE.peek();
			if (instance != null && instance.isInstanceTimedOut()) {
				MONITORS_QUEUE.poll();
				instance.infoMonitor();
			} else {
				// 如果头部元素未超时，说明后续元素也不会超时，直接退出循环
				break;
			}
		}
	}

	/**
	 * Measured from construction time, not from the last added SQL.
	 */
	public boolean isInstanceTimedOut() {
		long currentTime = System.currentTimeMillis();
		// 超时时间为60000毫秒（即1分钟）
		return currentTime - creationTime > MONITOR_TIMEOUT;
	}

	public void addActualExecutedSql(String sql) {
		if (mockSqlMonitorFlag) return;
		actualExecutedSqls.add(sql);
	}
	
	public void addConvertRetuningSql(String sourceSql, String targetSql) {
		if (mockSqlMonitorFlag) return;
		transReturningSqls.add(new SqlPair(sourceSql, targetSql));
	}
	
	/**
	 * The info check avoids building the report string when info logging is off.
	 */
	private void infoMonitor() {
		if (mockSqlMonitorFlag) return;
		if (log.isInfoEnabled()) {
			log.info(format());
		}
	}
	
	private static class SqlPair {
		private final String originalSql;
		private final String convertedSql;
		
		public SqlPair(String originalSql, String convertedSql) {
			// Null SQL becomes the text NULL so the report shows it explicitly.
			this.originalSql = originalSql != null ? originalSql : "NULL";
			this.convertedSql = convertedSql != null ? convertedSql : "NULL";
		}

		public String getOriginalSql() {
			return originalSql;
		}

		public String getConvertedSql() {
			return convertedSql;
		}
	}
	
	/**
	 * Newlines become spaces so each SQL stays on one report line; a null argument is returned as
	 * null.
	 */
	private String inlineSql(String sql) {
		if (sql == null) return sql;
		return sql.replace("\n", " ");
	}
	
	/**
	 * For trace "t1" with one executed "select 1", the report is a header line, "[monitor-t1]---
	 * EXECUTE ---" and "[monitor-t1]SQL 1: select 1"; a section is left out when its list is
	 * empty, leaving just the header.
	 */
	public String format() {
		final String prefix = String.format("[%s-%s]", "monitor", traceId);
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append("========= MonitorReport =========").append("\n");
		
		// SQL 执行记录
		if (!actualExecutedSqls.isEmpty()) {
			sb.append(prefix).append("--- EXECUTE ---").append("\n");
			for (int i = 0; i < actualExecutedSqls.size(); i++) {
				sb.append(prefix).append("SQL ").append(i + 1).append(": ").append(inlineSql(actualExecutedSqls.get(i))).append("\n");
			}
		}

		// 返回值 SQL 转换记录
		if (!transReturningSqls.isEmpty()) {
			sb.append(prefix).append("--- INSERT2RETURN ---").append("\n");
			for (int i = 0; i < transReturningSqls.size(); i++) {
				SqlPair pair = transReturningSqls.get(i);
				sb.append(prefix).append("Pair ").append(i + 1).append(":\n");
				sb.append(prefix).append("  Original: ").append(inlineSql(pair.getOriginalSql())).append("\n");
				sb.append(prefix).append("  Converted: ").append(inlineSql(pair.getConvertedSql())).append("\n");
			}
		}

		return sb.toString();
	}

	
}
