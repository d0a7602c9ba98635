/*
 * Gathers the SyncEntity reports for one trace until a primary report and enough secondary reports
 * have arrived. A report whose source and target dialects are equal is taken as the primary, and
 * any other report is a secondary. Each secondary receives the primary's current rows as its new
 * values and is checked against the primary for equal column and row counts, whichever of the two
 * arrives first. Once recvFinish turns true, further reports are refused, and only then does
 * getSyncEntities expose the collected list.
 */
package com.wellebex.lightdb.ukagent.bean;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.ukagent.exception.BizException;
import com.wellebex.lightdb.ukagent.service.impl.MultiSyncServiceImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MutilSyncContext {
    /**
     * Log lines appear under MultiSyncServiceImpl's logger name, not this class's.
     */
    private static final Logger log = LoggerFactory.getLogger(MultiSyncServiceImpl.class);

    private LocalDateTime createTime;
    private String traceId;
    private Boolean recvFinish;
    /**
     * Number of secondary reports needed before collection can finish.
     */
    private Integer syncNodeCount;
    private SyncEntity primarySyncEntity;
    private List<SyncEntity> syncEntities;

    private Integer totalColumnCount;
    private Integer totalRowCount;
    public MutilSyncContext(String traceId, Integer syncNodeCount){
        this.createTime = LocalDateTime.now();
        this.traceId = traceId;
        this.syncNodeCount = syncNodeCount;
        this.syncEntities = new ArrayList<>();
        this.recvFinish = false;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Boolean getRecvFinish() {
        return recvFinish;
    }

    public void setRecvFinish(Boolean recvFinish) {
        this.recvFinish = recvFinish;
    }

    /**
     * Synchronized so that the recvFinish check, the updates to the primary and the list, and the
     * completion test run as one step per instance. It returns true only once collection is
     * complete; after that, calls log a warning and return false.
     */
    public synchronized Boolean addSyncEntity(SyncEntity syncEntity) throws BizException {
        if(recvFinish){
            if(log.isWarnEnabled()) {
                log.warn("同步信息已收集完毕， 仍旧获取到同步请求， traceId {}, bizSqlSequence {}, syncEntity {}",
                        this.traceId, syncEntity.getBizSqlSequence(), JSON.toJSONString(syncEntity));
            }
            return false;
        }
        // 主节点收集好数据
        if(syncEntity.getSourceDialect().equals(syncEntity.getTargetDialect())){
            // A later primary replaces an earlier one, and every secondary already held is
            // refilled and rechecked against it. A failed check throws partway through the loop
            // and leaves the earlier entries updated.
            this.primarySyncEntity = syncEntity;
            for(SyncEntity entity: syncEntities){
                entity.setNewValues(primarySyncEntity.getCurrentValues());
                checkDataConsistency(primarySyncEntity, entity);
            }
        }else {
            // Without a primary yet, the secondary is stored unfilled and is filled when the
            // primary arrives.
            if(primarySyncEntity != null) {
                syncEntity.setNewValues(primarySyncEntity.getCurrentValues());
                checkDataConsistency(primarySyncEntity, syncEntity);
            }
            // Reached only after a passing check, because a BizException above skips the add.
            syncEntities.add(syncEntity);
        }

        // With syncNodeCount 2, two secondaries and one primary complete the set in any order, but
        // three secondaries without a primary do not.
        if(this.syncEntities.size() >= syncNodeCount && primarySyncEntity != null){
            recvFinish = true;
        }
        return recvFinish;
    }

    public Boolean isRecvFinish(){
        return this.recvFinish;
    }
    /**
     * Returns null until collection is finished, so callers must check isRecvFinish first or
     * handle null.
     */
    public List<SyncEntity> getSyncEntities() {
        if(recvFinish) {
            return syncEntities;
        }
        return null;
    }

    public Integer getTotalColumnCount() {
        return totalColumnCount;
    }

    public void setTotalColumnCount(Integer totalColumnCount) {
        this.totalColumnCount = totalColumnCount;
    }

    public Integer getTotalRowCount() {
        return totalRowCount;
    }

    public void setTotalRowCount(Integer totalRowCount) {
        this.totalRowCount = totalRowCount;
    }

    /**
     * Compares only the number of columns and the outer list sizes of the current values, not
     * their contents; a mismatch logs both entities as JSON and throws.
     */
    private void checkDataConsistency(SyncEntity primarySyncEntity, SyncEntity syncEntity) throws BizException {
        if(primarySyncEntity.getColumnName().size() != syncEntity.getColumnName().size()){
            log.info("primarySyncEntity:{} syncEntity:{}", JSON.toJSONString(primarySyncEntity), JSON.toJSONString(syncEntity));
            throw new BizException("主节点和同步节点接收到的列数不一致，放弃本次同步");
        }
        if(primarySyncEntity.getCurrentValues().size() != syncEntity.getCurrentValues().size()){
            log.info("primarySyncEntity:{} syncEntity:{}", JSON.toJSONString(primarySyncEntity), JSON.toJSONString(syncEntity));
            throw new BizException("主节点和同步节点接收到的数据行不一致，放弃本次同步");
        }
    }
}
