/*
 * Runs a comparison query over JDBC, reads its rows into a MultiQueryResultDTO and passes that DTO
 * to MultiplexContext.sendMessage. doPreparedQuery binds parameters and executes the query, then
 * tries to reorder the rows with a secondary ORDER BY query through EnhanceSqlEngine. The sorted
 * result set goes to handleSourceQuery, or the unsorted one if sorting throws. handleSourceQuery
 * reads it on a per-dialect pool and registers a future; handleTargetQuery reads it on the calling
 * thread. Both read through handleResultSet, whose ResultSetWriter keeps rows in memory up to a
 * configurable threshold and then spills them to a file as JSON lines. The RETURNING and
 * parsed-value paths build the same DTO shape for data sync.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.model.MultiCompletableFuture;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultSetDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.SyncDataParamater;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.sqlv2.EnhanceSqlEngine;
import com.wellebex.lightdb.unisql.sqlv2.ResultSetHandler;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import oracle.jdbc.internal.OraclePreparedStatement;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.h2.jdbc.JdbcResultSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers; the annotation covers the SQL strings this class builds by
 * formatting, such as the ORDER BY query over a generated table name.
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class MultiJdbcUtils {
    private final static Logger log = LoggerFactory.getLogger(MultiJdbcUtils.class);

    /**
     * Fetch-size hint applied to every statement prepared in doPreparedQuery, so the driver pulls
     * rows in batches of this size instead of its own default.
     */
    static private int FETCHSIZE = 1000;

    /**
     * Delegates with an empty parameter list, so the binding loop is skipped and the SQL runs as
     * given.
     */
    public static void doPreparedQuery(Connection connection, String sql, MultiQueryResultDTO queryResultDTO, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery) {
        doPreparedQuery(connection, sql, Collections.emptyList(), queryResultDTO, multiFutures, sourceQuery);
    }

    /**
     * Precondition: the DTO's compareKind must name a CompareKindEnum constant, because both the
     * debug logging and the failure reporting call valueOf on it. It must also carry the source
     * and target dialects; the target dialect picks the DbType for sorting and for value
     * conversion.
     */
    public static void doPreparedQuery(Connection connection, String multiQuerySql, List<PreparedParameter> preparedParameters, MultiQueryResultDTO queryResultDTO, List<MultiCompletableFuture> multiFutures, Boolean sourceQuery) {
        queryResultDTO.setMultiQuerySql(multiQuerySql);

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        // A configured push URL marks the DTO for http delivery; when none is configured, the
        // message type is pulsar.
        if (StringUtils.isNotBlank(MultiProperties.getQueryResultPushUrl())) {
            queryResultDTO.setMessageType("http");
        } else {
            queryResultDTO.setMessageType("pulsar");
        }
        try {
            // 查询
            preparedStatement = connection.prepareStatement(multiQuerySql);
            // 大数据量啊，慢点查
            preparedStatement.setFetchSize(FETCHSIZE);
            // Each value is cast to the Java type that matches its JDBC type code. For example,
            // Types.INTEGER with 5 at index 2 becomes setInt(2, 5). A value of the wrong class
            // throws ClassCastException, which the catch below reports as MULTI_QUERY_FAIL. Codes
            // not listed here go through setObject.
            if (CollectionUtils.isNotEmpty(preparedParameters)) {
                for (PreparedParameter preparedParameter : preparedParameters) {
                    int sqlDataType = preparedParameter.getVendorTypeNumber();
                    switch (sqlDataType) {
                        case Types.DATE:
                            preparedStatement.setDate(preparedParameter.getParameterIndex(), (Date) preparedParameter.getX());
                            break;
                        case Types.TIMESTAMP:
                            preparedStatement.setTimestamp(preparedParameter.getParameterIndex(), (Timestamp) preparedParameter.getX());
                            break;
                        case Types.VARCHAR:
                            preparedStatement.setString(preparedParameter.getParameterIndex(), (String) preparedParameter.getX());
                            break;
                        case Types.BLOB:
                            preparedStatement.setBlob(preparedParameter.getParameterIndex(), (Blob) preparedParameter.getX());
                            break;
                        case Types.CLOB:
                            preparedStatement.setClob(preparedParameter.getParameterIndex(), (Clob) preparedParameter.getX());
                            break;
                        case Types.INTEGER:
                            preparedStatement.setInt(preparedParameter.getParameterIndex(), (Integer) preparedParameter.getX());
                            break;
                        case Types.BIGINT:
                            preparedStatement.setLong(preparedParameter.getParameterIndex(), (Long) preparedParameter.getX());
                            break;
                        case Types.BINARY:
                            preparedStatement.setBytes(preparedParameter.getParameterIndex(), (byte[]) preparedParameter.getX());
                            break;
                        case Types.DECIMAL:
                            preparedStatement.setBigDecimal(preparedParameter.getParameterIndex(), (BigDecimal) preparedParameter.getX());
                            break;
                        default:
                            preparedStatement.setObject(preparedParameter.getParameterIndex(), preparedParameter.getX());
                    }
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行开始，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
            resultSet = preparedStatement.executeQuery();
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行失败，traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_FAIL.name());
            queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询串行执行失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, ExceptionUtils.getStackTrace(e)));
            MultiplexContext.sendMessage(queryResultDTO);
            return;
        }

        //  fetch字段名和字段类型
        List<String> rawColumnLabels = null;

        try {
            // Keeps the original result set so that handleResultSet can close its statement after
            // reading the sorted copy.
            ResultSet rawResultSet = resultSet;
            //得出远景SQL结果集中需要排序的字段
            List<String> orderByColumnLabels = fetchOrderByColumnLabels(resultSet);

            //得出远景SQL结果集的字段名称
            rawColumnLabels = fetchRawColumnLabels(resultSet);

            //结果集处理
            final List<String> finalRawColumnLabels = rawColumnLabels;
            // Called by EnhanceSqlEngine with the sorted rows. The column labels still come from
            // the original set, so the sorted query must keep the same columns in the same order,
            // which select * does.
            ResultSetHandler resultSetConsumer = sortedResultSet -> {
                if (sourceQuery) {
                    handleSourceQuery(finalRawColumnLabels, sortedResultSet, multiQuerySql, queryResultDTO, multiFutures, rawResultSet);
                } else {
                    handleTargetQuery(finalRawColumnLabels, sortedResultSet, multiQuerySql, queryResultDTO, rawResultSet);
                }
                return true;
            };

            // Builds the query by column position. If columns 1 and 3 are sortable, this gives
            // "1,3". A UUID without dashes is 32 hex characters, so the query reads "select * from
            // temp<32 hex> order by 1,3".
            String orderByColumns = orderByColumnLabels.stream().collect(Collectors.joining(","));
            String tableName = "temp" + UUID.randomUUID().toString().replace("-", "");
            String orderBySql = String.format("select * from %s order by %s", tableName, orderByColumns);

            // Makes the current DTO reachable from the thread that runs the secondary query. It
            // has to be set before executeSecondaryQueries is called.
            MultiQueryResultDTO.set(queryResultDTO);

            // Hands the original result set, the temporary table name and the ORDER BY query to
            // the engine under the target dialect's DbType; the sorted rows reach the consumer
            // above.
            EnhanceSqlEngine.executeSecondaryQueries(DbType.of(queryResultDTO.getTargetDialect()), tableName, resultSet, "多发查询结果集排序", orderBySql, resultSetConsumer);
        } catch (Exception e) {
            log.error("结果集排序出错", e);

            //结果集处理
            if (sourceQuery) {
                handleSourceQuery(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, multiFutures, resultSet);
            } else {
                handleTargetQuery(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSet);
            }
        }
    }

    /**
     * Per-thread holder of the DTO being processed, set in doPreparedQuery. The field shares its
     * name with the MultiQueryResultDTO type; where both could apply, Java resolves the name to
     * this field, so MultiQueryResultDTO.set refers to the ThreadLocal.
     */
    public static final ThreadLocal<MultiQueryResultDTO> MultiQueryResultDTO = new ThreadLocal<>();

    /**
     * Labels are collected in column order 1..n and lowercased with Locale.ROOT. "EMP_ID" becomes
     * "emp_id" whatever the JVM's default locale is.
     */
    private static List<String> fetchRawColumnLabels(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        List<String> result = new ArrayList<>();
        for (int i = 1; i <= columnCount; i++) {
            String columnLabel = metaData.getColumnLabel(i);
            result.add(columnLabel.toLowerCase(Locale.ROOT));
        }
        return result;
    }

    /**
     * Returns 1-based column positions as strings, for an ORDER BY by position. Types are resolved
     * from the column type name by DbTypeSerializeUtil. For columns of type VARCHAR, BLOB and
     * DECIMAL, the result is ["1","3"].
     */
    private static List<String> fetchOrderByColumnLabels(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        List<Integer> result = new ArrayList<>();
        //trunc(sysdate,'dd') 有的字段类型会显示成date，有的字段类型会显示成timestamp,都是col_8
        //将默认字符串类型、时间类型、数字类型作为order by的整体字段,但是这个需要排除字段里面超大的lob类型吧
        for (int i = 1; i <= columnCount; i++) {
            int columnType = DbTypeSerializeUtil.getTypeByColumnTypeName(metaData.getColumnTypeName(i));
            // Only VARCHAR, DECIMAL and type code 8 are kept; every other mapped type is left out
            // of the ordering.
            if (Types.VARCHAR == columnType || Types.DECIMAL == columnType || 8 == columnType) {
                result.add(i);
            }
        }
        // 没有可排序的字段时按第一列排序
        if (CollectionUtils.isEmpty(result)) {
            result.add(1);
        }
        return result.stream().map(String::valueOf).collect(Collectors.toList());
    }

    /**
     * Returns true only when a RETURNING result set is found and fully read into the DTO. On
     * Oracle the set comes from getReturnResultSet, and only when the statement is an
     * OraclePreparedStatement. On MySQL it comes from getResultSet. For any other dialect rs stays
     * null and the method returns false. The finally block closes whatever set was obtained.
     */
    public static boolean getReturingData(SyncDataParamater syncData, Statement statement, String multiQuerySql, MultiQueryResultDTO queryResultDTO) {
        ResultSet rs = null;
        try {
            // This check must come first, because both catch blocks dereference the DTO and its
            // dialects.
            if (queryResultDTO == null || queryResultDTO.getSourceDialect() == null) {
                return false;
            }
            //初始化结果集
            if (queryResultDTO.getSourceDialect().equalsIgnoreCase(DbType.ORACLE.name())) {
                if (statement instanceof OraclePreparedStatement) {
                    OraclePreparedStatement oracleStmt = (OraclePreparedStatement)statement;
                    rs = oracleStmt.getReturnResultSet();
                }
            } else if (queryResultDTO.getSourceDialect().equalsIgnoreCase(DbType.MYSQL.name())) {
                rs = statement.getResultSet();
            }

            //判空处理。如果为空 则提示
            if (rs == null) {
                if (log.isDebugEnabled()) {
                    log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询RETUNRING结果集失败, 空结果集，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
                }
                return false;
            }
            // The rows are labelled with the sync table and column names from syncData, not with
            // names from the result set metadata.
            handleReturnSyncResultSet(syncData.getTableName(), syncData.getTableCols(), rs, multiQuerySql, queryResultDTO);
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
            return true;
        } catch (IOException e) {
            // An IOException is reported as a transfer failure with only e.toString(); any other
            // exception becomes MULTI_QUERY_FAIL with a full stack trace.
            queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_RESULT_TRANSFER_FAIL.name());
            queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集串行遍历结果集传输失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, e.toString()));
            return false;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_FAIL.name());
            queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集串行遍历失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, ExceptionUtils.getStackTrace(e)));
            return false;
        } finally {
            if (rs != null) {
                close(rs);
            }
        }
    }

    /**
     * 处理源端查询结果
     */
    private static void handleSourceQuery(List<String> rawColumnLabels, ResultSet resultSet, String multiQuerySql, MultiQueryResultDTO queryResultDTO, List<MultiCompletableFuture> multiFutures, ResultSet rawResultSet) {
        // The pool key is the source dialect plus a fixed suffix, so all source-side reads for the
        // same dialect share one pool from MultiplexContext.
        String targetKey = queryResultDTO.getSourceDialect() + ":源库业务SQL查询结果集异步";
        ExecutorService pool = MultiplexContext.getOrCreateTargetPool(targetKey);
        MultiCompletableFuture multiSourceCompletableFuture = new MultiCompletableFuture(targetKey);
        // Reading happens on a pool thread and can continue after the consumer and doPreparedQuery
        // have returned. The task's string result describes the outcome; it is not the rows.
        CompletableFuture<String> future = CompletableFuture.supplyAsync(() -> {
            ResultSetWriter resultSetWriter = null;
            try {
                if (log.isDebugEnabled()) {
                    log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历开始，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
                }
                // Each task creates its own writer, with a spill file name taken from the DTO, so
                // concurrent reads do not share a buffer.
                resultSetWriter = new ResultSetWriter(MultiProperties.isResultSetSpillThresholdEnabled(), MultiProperties.getMultiResultSetSpillThreshold(), MultiProperties.getMultiResultSetSpillFileBasedir(), queryResultDTO.buildSpillFileName());
                handleResultSet(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSetWriter, rawResultSet);
                if (log.isDebugEnabled()) {
                    log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
                }
                // Each of the three branches sends the DTO, so the receiver gets it on success and
                // on failure, with the state set accordingly.
                MultiplexContext.sendMessage(queryResultDTO);
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历处理完成", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发写文件失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
                }
                queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_RESULT_TRANSFER_FAIL.name());
                queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历结果集传输失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, e.toString()));
                MultiplexContext.sendMessage(queryResultDTO);
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历结果集写文件失败", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
                }
                queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_FAIL.name());
                queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, ExceptionUtils.getStackTrace(e)));
                MultiplexContext.sendMessage(queryResultDTO);
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历失败", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } finally {
                // On success, finish has already closed the writer; closeWriter then does nothing,
                // because the writer field is null.
                if (resultSetWriter != null) {
                    resultSetWriter.closeWriter();
                }
            }
        }, pool);
        // The future is added to the caller's list so the caller can wait on it. The list must be
        // mutable, because add is called on it here.
        multiSourceCompletableFuture.setFuture(future);
        multiFutures.add(multiSourceCompletableFuture);
    }

    /**
     * 处理目标端查询结果
     */
    private static void handleTargetQuery(List<String> rawColumnLabels, ResultSet resultSet, String multiQuerySql, MultiQueryResultDTO queryResultDTO, ResultSet finalResultSet) {
        // Runs synchronously on the caller's thread. After the writer is closed, the DTO is sent
        // once at the end whether reading succeeded or failed; the catch blocks only record state
        // and error reasons.
        ResultSetWriter resultSetWriter = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历开始，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
            resultSetWriter = new ResultSetWriter(MultiProperties.isResultSetSpillThresholdEnabled(), MultiProperties.getMultiResultSetSpillThreshold(), MultiProperties.getMultiResultSetSpillFileBasedir(), queryResultDTO.buildSpillFileName());
            handleResultSet(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSetWriter, finalResultSet);
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行写文件失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_RESULT_TRANSFER_FAIL.name());
            queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集串行遍历结果集传输失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, e.toString()));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.MULTI_QUERY_FAIL.name());
            queryResultDTO.addErrorReason(String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集串行遍历失败，多发查询SQL：%s ,异常信息：%s", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), multiQuerySql, ExceptionUtils.getStackTrace(e)));
        } finally {
            if (resultSetWriter != null) {
                resultSetWriter.closeWriter();
            }
        }
        MultiplexContext.sendMessage(queryResultDTO);
    }

    /**
     * Column names come from the caller and column types from this set's metadata. With the fetch
     * limit enabled at 100 and 250 rows available, rows 1 to 100 are written. On the 101st next(),
     * fetchCount is 100, so the limit is recorded and the loop stops, giving a row count of 100.
     * With exactly 100 rows, no limit is recorded. With a limit of 0, no rows are written.
     */
    private static void handleResultSet(List<String> columnNames, ResultSet resultSet, String multiQuerySql, MultiQueryResultDTO queryResultDTO, ResultSetWriter resultSetWriter, ResultSet rawResultSet) throws Exception {
        try {

            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            int columnCount = resultSetMetaData.getColumnCount();
            List<Integer> columnDataTypes = new ArrayList<>(columnCount);
            for (int i = 0; i < columnCount; i++) {
                int columnType = DbTypeSerializeUtil.getColumnType(resultSetMetaData, i + 1);
                columnDataTypes.add(columnType);
            }

            MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
            multiQueryResultSet.setColumnNames(columnNames);
            multiQueryResultSet.setColumnDataTypes(columnDataTypes);

            String traceId = queryResultDTO.getTraceId();
            boolean enableFetchLimit = MultiProperties.isMultiResultSetFetchLimitEnabled();
            int fetchLimit = MultiProperties.getMultiResultSetFetchLimit();
            int fetchCount = 0;
            while (resultSet.next()) {
                if (enableFetchLimit) {
                    if (fetchCount >= fetchLimit) {
                        multiQueryResultSet.setFetchLimit(fetchLimit);
                        break;
                    } else {
                        fetchCount++;
                    }
                }
                List<Object> curRow = new ArrayList<>();
                for (int i = 0; i < columnCount; i++) {
                    // Values are converted for the target dialect, not the source, so both sides
                    // of a comparison are serialized the same way.
                    Object value = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(traceId, multiQuerySql, resultSet, resultSetMetaData, i + 1, DbType.of(queryResultDTO.getTargetDialect()));
                    curRow.add(value);
                }
                if (log.isDebugEnabled()) {
                    log.debug("读取当前行数据，trace_id [{}] multiQuerySql [{}] 源方言 [{}] 目标方言 [{}] 行内容 [{}]", traceId, multiQuerySql, queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), JsonUtils.toJson(curRow));
                }
                if (log.isDebugEnabled()) {
                    log.debug("序列化行数据 traceId [{}] 行内容 [{}] multiQuerySql [{}]", traceId, JsonUtils.toJson(curRow), multiQuerySql);
                }
                resultSetWriter.writeRow(curRow, columnDataTypes);
            }
            // finish must run before the row count and result set are placed on the DTO, because
            // it decides whether the rows or a file path are attached.
            resultSetWriter.finish(multiQueryResultSet);
            multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
            queryResultDTO.setMultiQueryRowCount(resultSetWriter.size());
            queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);
            //在这里及时关闭资源，提高性能
            if (resultSet instanceof JdbcResultSet) {
                Statement statement = resultSet.getStatement();
                Connection statementConnection = statement.getConnection();
                //关闭statement的时候，是否会导致connection的关闭
                close(statement);
                //关闭结果集ResultSet
                close(resultSet);
                //关闭连接
                close(statementConnection);
            }
        }  catch (SQLException e) {
            log.error("处理结果集出错", e);
            throw e;
        } finally {
            //关闭原始结果集的statement
            close(rawResultSet.getStatement());
            //关闭原始结果集
            close(rawResultSet);
        }
    }

    /**
     * 处理批量数据同步的结果返回
     */
    public static void handleReturnSyncResultSet(String syncTableName, List<String> syncColumnNames, ResultSet resultSet, String multiQuerySql, MultiQueryResultDTO queryResultDTO) throws Exception {
        // Keeps every row in memory, with no fetch limit and no spilling. The names in
        // syncColumnNames are paired with the columns by position, so they are expected to follow
        // the result set's column order.
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

        int columnCount = resultSetMetaData.getColumnCount();

        MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
        multiQueryResultSet.setColumnNames(syncColumnNames);

        List<List<Object>> dataRows = new ArrayList<>();
        String traceId = queryResultDTO.getTraceId();
        while (resultSet.next()) {
            List<Object> curRow = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                Object value = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(traceId, multiQuerySql, resultSet, resultSetMetaData, i + 1, DbType.of(queryResultDTO.getTargetDialect()));
                curRow.add(value);
            }
            dataRows.add(curRow);
        }
        multiQueryResultSet.setDataRows(dataRows);
        // The result set takes the DTO's current bizSqlTableName before the DTO's name is replaced
        // by syncTableName below, so the two can differ afterwards.
        multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
        queryResultDTO.setMultiQueryRowCount(dataRows.size());
        queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);

        queryResultDTO.setBizSqlTableName(syncTableName);
    }

    /**
     * 按列位置从解析出的值组中取出同步数据
     */
    public static void handleReturnSyncResultSet(String syncTableName, List<String> syncColumnNames, List<Integer> positionList,
                                                 SqlParserExtractor.ExtractResult extractData, MultiQueryResultDTO queryResultDTO) {
        // Projects each parsed value group onto positionList. For a row [a,b,c] and positions
        // [2,0], the output row is [c,a]. Values stay as the parsed strings. A position outside a
        // row throws IndexOutOfBoundsException to the caller. Table names are handled in the same
        // order as in the ResultSet overload.
        MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
        multiQueryResultSet.setColumnNames(syncColumnNames);

        List<List<Object>> dataRows = new ArrayList<>();
        for (List<String> row : extractData.getValueGroups()) {
            List<Object> curRow = new ArrayList<>();
            for (int pos : positionList) {
                Object value = row.get(pos);
                curRow.add(value);
            }
            dataRows.add(curRow);
        }
        multiQueryResultSet.setDataRows(dataRows);
        multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
        queryResultDTO.setMultiQueryRowCount(dataRows.size());
        queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);

        queryResultDTO.setBizSqlTableName(syncTableName);
    }


    /**
     * Accepts null, and logs and swallows close failures, so a sequence of close calls continues
     * past a failing one.
     */
    public static void close(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Returns true only when a connection both opens and closes without SQLException. Only the URL
     * and user name are logged on failure.
     */
    public static boolean checkDataBaseConnection(String url, String userName, String password) {
        boolean flag = false;
        try {
            Connection connection = DriverManager.getConnection(url, userName, password);
            connection.close();
            flag = true;
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库配置错误 url：{} userName:{} ", url, userName);
            }
        }
        return flag;
    }

    /**
     * Buffers rows in memory until spilling is enabled and writeCount reaches spillThreshold. With
     * a threshold of 3 and 5 rows, rows 1 to 3 stay in dataRows. At row 4, writeCount is 3, so
     * spillToFile writes rows 1 to 3 to the file and clears the buffer; rows 4 and 5 are then
     * appended. size() returns 5. Each instance serves one reader.
     */
    private static final class ResultSetWriter {

        private final boolean spillThresholdEnabled;
        private final int spillThreshold;
        private final String basePath;
        private final String fileName;
        private BufferedWriter writer;
        private List<List<Object>> dataRows = new ArrayList<>();
        private int writeCount = 0;
        /**
         * Ensures spillToFile, which opens the file, runs only once per writer; later rows go
         * straight to the open writer.
         */
        private boolean spilledToFile = false;

        public ResultSetWriter(boolean spillThresholdEnabled, int spillThreshold, String basePath, String fileName) {
            this.spillThresholdEnabled = spillThresholdEnabled;
            this.spillThreshold = spillThreshold;
            this.basePath = basePath;
            this.fileName = fileName;
        }

        public void writeRow(List<Object> row, List<Integer> columnDataTypes) throws IOException {
            if (spillThresholdEnabled && writeCount >= spillThreshold) {
                if (!spilledToFile) {
                    // 只有第一次溢写时，才将内存中的 dataRows 数据刷写到磁盘
                    spillToFile();
                }
                // Each spilled row is one JSON array followed by a newline, in the same format as
                // the rows flushed at the first spill.
                writer.write(serializeCsvRow(row) + "\n");
                writeCount++;
            } else {
                dataRows.add(row);
                writeCount++;
            }
        }

        /**
         * Despite its name, this produces the row as JSON through JsonUtils, not CSV.
         */
        private String serializeCsvRow(List<Object> row) {
            return JsonUtils.toJson(row);
        }

        private void spillToFile() throws IOException {
            // FileOutputStream truncates any existing file with this name. If the directory does
            // not exist, the open throws FileNotFoundException, which the handlers report as a
            // transfer failure.
            String filePath = Paths.get(basePath, fileName).toString();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));
            for (List<Object> row : dataRows) {
                writer.write(serializeCsvRow(row) + "\n");
            }
            dataRows.clear();
            spilledToFile = true;
        }

        /**
         * Attaches either the spill file path or the in-memory rows, never both. Closing the
         * writer flushes buffered output before the DTO that carries the path is sent.
         */
        public void finish(MultiQueryResultSetDTO multiQueryResultSet) {
            try {
                if (spilledToFile) {
                    multiQueryResultSet.setFilePath(basePath + "/" + fileName);
                } else {
                    multiQueryResultSet.setDataRows(dataRows);
                }
            } finally {
                closeWriter();
            }
        }

        /**
         * Counts every row written, whether it is held in memory or was spilled, so it matches the
         * number of rows the reader consumed.
         */
        public int size() {
            return writeCount;
        }

        /**
         * After a successful close the writer is set to null, so a second call does nothing. A
         * close failure is logged with the file path.
         */
        public void closeWriter() {
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                    log.error("关闭文件时发生错误，文件路径：{}。此错误可能导致数据未完全写入文件。", basePath + "/" + fileName, e);
                }
            }
        }
    }
}
