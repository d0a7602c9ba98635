/*
 * Routes comparison messages into per-key FIFO queues held in one process-wide map. A single
 * lazily created instance wraps that static map, so every caller of getInstance shares the same
 * queues. produce validates a message, fills in a trace id when it is missing, trims one trailing
 * semicolon from its SQL, and appends it to the queue for its key, creating that queue on first
 * use.
 */
package com.wellebex.lightdb.multiplex.threadpool;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.util.ExceptionUtils;
import com.wellebex.lightdb.multiplex.common.utils.idworker.IdUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ProducerExecutor {

  private static final Logger log = LoggerFactory.getLogger(ProducerExecutor.class);

  /**
   * Same map object as the static field; keyed by message key, each value an unbounded queue.
   */
  private ConcurrentHashMap<String, LinkedBlockingQueue<CompareMessageEntity>> map;
  private static ConcurrentHashMap<String, LinkedBlockingQueue<CompareMessageEntity>>
      concurrentHashMap = new ConcurrentHashMap<>();;
  private static volatile ProducerExecutor instance;

  private ProducerExecutor(
      ConcurrentHashMap map) {
    this.map = map;
  }

  /**
   * First call builds the instance around the static map; later calls return it.
   */
  public synchronized static ProducerExecutor getInstance() {

    if (instance == null) {
      synchronized (ProducerExecutor.class) {
        if (instance == null) {
          instance = new ProducerExecutor(concurrentHashMap);
        }
      }
    }
    return instance;
  }


  public void produce(CompareMessageEntity compareMessage) {
    // A null message or empty key is logged and dropped without queueing anything.
    if (compareMessage == null || StringUtils.isEmpty(compareMessage.getKey())) {
      if (log.isErrorEnabled()) {
        log.error(String.format("无效的 compareMessage %s", JSON.toJSONString(compareMessage)));;
      }
      return;
    }
    final String sqlSentence = compareMessage.getSourceSql();
    final String key = compareMessage.getKey();
    final String traceId = compareMessage.getTraceId();
    final String sqlEndSemicolon = ";";
    if (!StringUtils.hasText(traceId)) {
      compareMessage.setTraceId(IdUtil.nextId() + "");
    }
    // 去除sql脚本语句之间的分隔符
    if (sqlSentence.endsWith(sqlEndSemicolon)) {
      // Removes only one semicolon, so "SELECT 1;;" becomes "SELECT 1;".
      compareMessage.setSourceSql(sqlSentence.substring(0, sqlSentence.length() - 1));
    }
    // putIfAbsent lets concurrent producers for one key end up sharing the same queue, which get
    // then fetches.
    map.putIfAbsent(key, new LinkedBlockingQueue<>());
    if(log.isDebugEnabled()){
      log.debug("=====ProducerExecutor produce map size is:{} ======",map.size());
    }
    LinkedBlockingQueue<CompareMessageEntity> queue = map.get(key);
    try {
      if (log.isDebugEnabled()) {
        log.debug(String.format("put to the queue %s for key %s",
            JSON.toJSONString(compareMessage), key));
      }
      // The queue has no capacity bound; if interrupted, the message is logged and not queued.
      queue.put(compareMessage);
    } catch (InterruptedException e) {
      if (log.isErrorEnabled()) {
        log.error(String.format("put to the queue error %s %s", JSON.toJSONString(compareMessage),
            ExceptionUtils.getStackTrace(e)));
      }
    }
  }
}
