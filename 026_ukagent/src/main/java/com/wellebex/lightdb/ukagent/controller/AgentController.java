/*
 * Exposes the agent's sync endpoints and maps service results and BizException into code/message
 * responses. initTable checks its parameters and then creates one table. putSyncUuid validates a
 * result set with checkRequest and syncs it row by row on the calling thread. putSyncUuidByTraceId
 * runs the same validation, then hands the whole request to a shared static thread pool and
 * answers at once. beginSyncUuid and getLastSyncUuidStatus wrap single service calls, and both
 * answer with code 0 even when the service throws BizException. Validation always runs before any
 * data reaches SyncService.
 */
package com.wellebex.lightdb.ukagent.controller;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.ukagent.config.DataSourceProperties;
import com.wellebex.lightdb.ukagent.constant.MultiplexConstants;
import com.wellebex.lightdb.ukagent.dto.BaseResponse;
import com.wellebex.lightdb.ukagent.dto.BeginSyncDataRequest;
import com.wellebex.lightdb.ukagent.dto.LastSyncUuidStatusRequset;
import com.wellebex.lightdb.ukagent.dto.LastSyncUuidStatusResposne;
import com.wellebex.lightdb.ukagent.dto.SyncDataFromSourceRequest;
import com.wellebex.lightdb.ukagent.dto.SyncTableColumnDataRequest;
import com.wellebex.lightdb.ukagent.dto.SyncTableColumnDataResposne;
import com.wellebex.lightdb.ukagent.exception.BizException;
import com.wellebex.lightdb.ukagent.service.SyncService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AgentController {
    private final static Logger log = LoggerFactory.getLogger(AgentController.class);

    /**
     * A fixed pool of 50 threads (MAX_POOL_SIZE as both core and maximum, keep-alive 0). The
     * LinkedBlockingQueue has no bound, so tasks beyond 50 running ones wait in the queue.
     * AbortPolicy therefore rejects only after shutdown. The pool is static and shared by every
     * request to putSyncUuidByTraceId.
     */
    private final static ExecutorService executorService =
            new ThreadPoolExecutor(MultiplexConstants.MAX_POOL_SIZE, MultiplexConstants.MAX_POOL_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.AbortPolicy());

    @Autowired
    private SyncService syncService;
    @Autowired
    private DataSourceProperties config;



    /**
     * schema is optional and passed to the service as given, possibly null. table and columns are
     * required: a value like "   " counts as blank and returns code 1 before the service is
     * called.
     */
    @GetMapping("/ukagent/initTable")
    public BaseResponse initTable(@RequestParam(value = "schema", required = false) String schema,
                                  @RequestParam(value = "table", required = false) String table,
                                  @RequestParam(value = "columns", required = false) String columns) {
        if (log.isInfoEnabled()) {
            log.info("initTable 入参:schema {} table {} columns {}", schema, table, columns);
        }
        BaseResponse response = new BaseResponse();
        // The response starts as success and is overwritten only on a failure path. A BizException
        // becomes code 1 with its message; other exceptions propagate out of the method.
        response.setCode(0);
        response.setMessage("success");
        if (StringUtils.isBlank(table) || StringUtils.isBlank(columns)) {
            response.setCode(1);
            response.setMessage("参数错误：table和columns不能为空");
            if (log.isInfoEnabled()) {
                log.info("initTables 出参:{}", JSON.toJSONString(response));
            }
            return response;
        }
        try {
            syncService.initOneTable(schema, table, columns);
        } catch (BizException e) {
            response.setCode(1);
            response.setMessage(e.getMessage());
            if (log.isInfoEnabled()) {
                log.info("initTables 出参:{}", JSON.toJSONString(response));
            }
            return response;
        }
        if (log.isInfoEnabled()) {
            log.info("initTable 出参:{}", JSON.toJSONString(response));
        }
        return response;
    }

    /**
     * 同步表
     *
     * @param request
     * @return
     */
    @PostMapping("/ukagent/putSyncUuid")
    public SyncTableColumnDataResposne putSyncDataFromSource(@Valid @RequestBody  SyncTableColumnDataRequest request) {
        if (log.isInfoEnabled()) {
            log.info("putSyncUuid 入参:{}", JSON.toJSONString(request));
        }
        // Validating first means one bad row anywhere rejects the whole batch before any row is
        // written.
        try {
            checkRequest(request);
        } catch (BizException e) {
            SyncTableColumnDataResposne resposne = new SyncTableColumnDataResposne();
            resposne.setCode(1);
            resposne.setMessage(e.getMessage());
            return resposne;
        }
        try {
            // Rows are synced one by one in order; a failure stops the remaining rows, and the
            // caller receives code 1 with the error message.
            for (List<String> rowData : request.getMultiQueryResultSet().getDataRows()) {
                // Every per-row request copies the same batch-level fields: trace, sequence,
                // schema, table, dialects, URL and flags. Only the column values change from row
                // to row.
                SyncDataFromSourceRequest requestOneRow = new SyncDataFromSourceRequest();
                requestOneRow.setTraceId(request.getTraceId());
                requestOneRow.setBizSqlSequence(request.getBizSqlSequence());
                requestOneRow.setBizSqlSchemaName(request.getBizSqlSchemaName());
                requestOneRow.setBizSqlTableName(request.getBizSqlTableName());
                requestOneRow.setColumnNames(request.getMultiQueryResultSet().getColumnNames());
                requestOneRow.setColumnValues(rowData);
                requestOneRow.setSourceDialect(request.getSourceDialect());
                requestOneRow.setTargetDialect(request.getTargetDialect());
                requestOneRow.setBizUrl(request.getBizUrl());
                requestOneRow.setBatchFlag(request.getBatchFlag());
                requestOneRow.setAutoIncrementFlag(request.getAutoIncrementFlag());
                syncService.syncOneRecordDataByTable(requestOneRow);
            }

        } catch (Exception e) {
            log.error("syncOneRecordDataByTable发生异常, traceId:{}, BizSqlSchemaName:{}, BizSqlTableName:{}", request.getTraceId(), request.getBizSqlSchemaName(), request.getBizSqlTableName(), e);
            SyncTableColumnDataResposne resposne = new SyncTableColumnDataResposne();
            resposne.setCode(1);
            resposne.setMessage(e.getMessage());
            return resposne;
        }

        // The 出参 log is written only on the success path. The validation failure path returns
        // without logging, and the sync failure path logs only the error.
        SyncTableColumnDataResposne resposne = new SyncTableColumnDataResposne();
        resposne.setCode(0);
        resposne.setMessage("success");
        if (log.isInfoEnabled()) {
            log.info("putSyncUuid 出参:{}", JSON.toJSONString(resposne));
        }
        return resposne;
    }

    /**
     * 开始同步uuid
     *
     * @param request
     * @return
     */
    @PostMapping("/ukagent/beginSyncUuid")
    public BaseResponse beginSyncUuid(@Valid @RequestBody BeginSyncDataRequest request) {
        if (log.isInfoEnabled()) {
            log.info("beginSyncUuid 入参:{}", JSON.toJSONString(request));
        }
        try {
            syncService.beginSyncRecord(request.getTraceId());
        } catch (BizException e) {
            log.error("beginSyncRecord, traceId:{}", request.getTraceId(), e);
        }

        BaseResponse resposne = new BaseResponse();
        resposne.setCode(0);
        resposne.setMessage("received successfully");
        if (log.isInfoEnabled()) {
            log.info("beginSyncUuid 出参:{}", JSON.toJSONString(resposne));
        }
        return resposne;
    }

    /**
     * 根据traceId同步表
     *
     * @param request
     * @return
     */
    @PostMapping("/ukagent/putSyncUuidByTraceId")
    public SyncTableColumnDataResposne putSyncUuid(@Valid @RequestBody SyncTableColumnDataRequest request) {
        if (log.isInfoEnabled()) {
            log.info("putSyncUuidByTraceId 入参:{}", JSON.toJSONString(request));
        }
        try {
            // Validation runs on the request thread, so format errors reach the caller
            // immediately. Only the sync itself is deferred.
            checkRequest(request);
        } catch (BizException e) {
            SyncTableColumnDataResposne resposne = new SyncTableColumnDataResposne();
            resposne.setCode(1);
            resposne.setMessage(e.getMessage());
            return resposne;
        }
        // The Future is discarded and every exception inside the task, including
        // InterruptedException, is only logged. A "success" response therefore means the request
        // was accepted, not that it was synced.
        executorService.submit(() -> {
            try {
                // Each task holds a pool thread for 1000 ms before syncing. With 50 tasks sleeping
                // at once, later submissions wait in the unbounded queue.
                Thread.sleep(1000);
                syncService.syncMutilUuidByTraceId(request);
            } catch (Exception e) {
                log.error("异步处理putSyncUuid发生异常, traceId:{}, BizSqlSequence:{}, BizSqlSchemaName:{}, BizSqlTableName:{}", request.getTraceId(), request.getBizSqlSequence(), request.getBizSqlSchemaName(), request.getBizSqlTableName(), e);
            }

        });

        SyncTableColumnDataResposne resposne = new SyncTableColumnDataResposne();
        resposne.setCode(0);
        resposne.setMessage("success");
        if (log.isInfoEnabled()) {
            log.info("putSyncUuidByTraceId 出参:{}", JSON.toJSONString(resposne));
        }
        return resposne;
    }

    /**
     * 校验请求参数
     *
     * @param request
     * @throws BizException
     */
    private void checkRequest(SyncTableColumnDataRequest request) throws BizException {
        // The expected width comes from the column names. For example, with columns [a, b] and
        // rows [[1, 2], [3]], the second row has size 1, which is not 2, so the method throws.
        int columnCount = request.getMultiQueryResultSet().getColumnNames().size();
        //如果列数为空，抛出异常
        if (columnCount == 0) {
            throw new BizException("同步结果集列名不能为空");
        }
        //如果数据为空，抛出异常
        if (request.getMultiQueryResultSet().getDataRows().isEmpty()) {
            throw new BizException("同步结果集数据不能为空");
        }
        //校验每行数据列数是否与列名一致
        for (List<String> datarow : request.getMultiQueryResultSet().getDataRows()) {
            if (datarow.size() != columnCount) {
                throw new BizException("同步结果集数据列与列名个数不匹配");
            }
        }
    }


    /**
     * 获取最后同步结果
     *
     * @param request
     * @return
     */
    @PostMapping("/ukagent/getLastSyncUuidStatus")
    public LastSyncUuidStatusResposne getLastSyncUuidStatus(@RequestBody LastSyncUuidStatusRequset request) {
        if (log.isInfoEnabled()) {
            log.info("getLastSyncUuidStatus 入参:{}", JSON.toJSONString(request));
        }
        // The request body is only logged; the status comes from syncService.lastSyncUuidStatus()
        // with no arguments.
        LastSyncUuidStatusResposne resposne = new LastSyncUuidStatusResposne();
        boolean status;
        try {
            status = syncService.lastSyncUuidStatus();
        } catch (BizException e) {
            // Unlike the other endpoints, a BizException here still yields code 0. The caller gets
            // the exception message, and syncStatus is left unset.
            resposne.setCode(0);
            resposne.setMessage(e.getMessage());
            return resposne;
        }
        if (status) {
            // true is mapped to 1 and false to 0.
            resposne.setSyncStatus(1);
        } else {
            resposne.setSyncStatus(0);
        }
        resposne.setCode(0);
        resposne.setMessage("success");
        if (log.isInfoEnabled()) {
            log.info("getLastSyncUuidStatus 出参:{}", JSON.toJSONString(resposne));
        }
        return resposne;
    }

}
