/*
 * Runs the converted query SQL of a multiplexed comparison on a source or target database, sorts
 * the rows with a secondary query, and packs them into a MultiQueryResultDTO that MultiplexContext
 * then sends. doPreparedQuery binds the parameters, runs the query, picks sort columns and passes
 * the result set to EnhanceSqlEngine. Its callback sends the sorted rows either to
 * handleSourceQuery, which reads them on a pool thread and registers a future, or to
 * handleTargetQuery, which reads them on the calling thread. Both paths end in handleResultSet,
 * which converts each value for the target dialect and buffers rows in a ResultSetWriter that
 * moves them to a file once a threshold is passed. Other entry points fill the same DTO from DML
 * RETURNING result sets or from values parsed out of SQL, and two helpers close resources quietly
 * and test database credentials.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiCompletableFuture;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import multiplexshaded.org.apache.commons.collections4.CollectionUtils;
import multiplexshaded.org.apache.commons.lang3.StringUtils;
import multiplexshaded.org.apache.commons.lang3.exception.ExceptionUtils;
import multiplexshaded.org.h2.jdbc.JdbcResultSet;

import oracle.jdbc.internal.OraclePreparedStatement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DML Query相关JDBC工具类
 */
@SuppressFBWarnings({"SQL_INJECTION_JDBC"})
public class MultiJdbcUtils {

    private static final Logger log = LoggerFactory.getLogger(MultiJdbcUtils.class);

    // Fetch-size hint passed to every statement prepared by doPreparedQuery, so the driver fetches
    // up to this many rows per round trip instead of its own default.
    private static int FETCHSIZE = 1000;

    /**
     * 执行DML查询
     */
    public static void doPreparedQuery(Connection connection,
                                       String sql,
                                       MultiQueryResultDTO queryResultDTO,
                                       List<MultiCompletableFuture> multiFutures,
                                       Boolean isSrcDataBase)
    {
        // Delegates with an empty parameter list, so the binding loop is skipped and the SQL must
        // contain no placeholders.
        doPreparedQuery(connection, sql, Collections.emptyList(), queryResultDTO, multiFutures, isSrcDataBase);
    }

    /**
     * 执行DML查询
     */
    public static void doPreparedQuery(Connection connection,
                                       String multiQuerySql,
                                       List<PreparedParameter> preparedParameters,
                                       MultiQueryResultDTO queryResultDTO,
                                       List<MultiCompletableFuture> multiFutures,
                                       Boolean isSrcDataBase)
    {
        // The SQL is stored on the DTO before anything can fail, so a failure report sent from the
        // catch below still carries the statement that was attempted.
        queryResultDTO.setMultiQuerySql(multiQuerySql);
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        // Chooses how the finished DTO will be delivered: "http" when a push URL is configured and
        // non-blank, otherwise "pulsar".
        if (StringUtils.isNotBlank(MultiProperties.getQueryResultPushUrl())) {
            queryResultDTO.setMessageType("http");
        } else {
            queryResultDTO.setMessageType("pulsar");
        }
        try {
            preparedStatement = connection.prepareStatement(multiQuerySql);
            // The fetch size must be set before executeQuery to affect how the driver streams the
            // rows.
            preparedStatement.setFetchSize(FETCHSIZE);
            if (CollectionUtils.isNotEmpty(preparedParameters)) {
                for (PreparedParameter preparedParameter : preparedParameters) {
                    // Each parameter is bound by its java.sql.Types code, and the value is cast to
                    // the matching Java type. A value of the wrong class, such as a Long tagged as
                    // Types.INTEGER, throws ClassCastException, which the catch below reports as a
                    // query failure. Any code not listed falls through to setObject and leaves the
                    // conversion to the driver.
                    int sqlDataType = preparedParameter.getVendorTypeNumber();
                    switch (sqlDataType) {
                        case Types.VARCHAR:
                            preparedStatement.setString(preparedParameter.getParameterIndex(), (String) preparedParameter.getX());
                            break;
                        case Types.INTEGER:
                            preparedStatement.setInt(preparedParameter.getParameterIndex(), (Integer) preparedParameter.getX());
                            break;
                        case Types.TIMESTAMP:
                            preparedStatement.setTimestamp(preparedParameter.getParameterIndex(), (Timestamp) preparedParameter.getX());
                            break;
                        case Types.DATE:
                            preparedStatement.setDate(preparedParameter.getParameterIndex(), (Date) preparedParameter.getX());
                            break;
                        case Types.DECIMAL:
                            preparedStatement.setBigDecimal(preparedParameter.getParameterIndex(), (BigDecimal) preparedParameter.getX());
                            break;
                        case Types.BIGINT:
                            preparedStatement.setLong(preparedParameter.getParameterIndex(), (Long) preparedParameter.getX());
                            break;
                        case Types.CLOB:
                            preparedStatement.setClob(preparedParameter.getParameterIndex(), (Clob) preparedParameter.getX());
                            break;
                        case Types.BLOB:
                            preparedStatement.setBlob(preparedParameter.getParameterIndex(), (Blob) preparedParameter.getX());
                            break;
                        case Types.BINARY:
                            preparedStatement.setBytes(preparedParameter.getParameterIndex(), (byte[]) preparedParameter.getX());
                            break;
                        default:
                            preparedStatement.setObject(preparedParameter.getParameterIndex(), preparedParameter.getX());
                            break;
                    }
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行开始，traceId [{}] 查询SQL [{}]",
                        queryResultDTO.getSourceDialect(),
                        queryResultDTO.getTargetDialect(),
                        CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                        queryResultDTO.getTraceId(),
                        multiQuerySql);
            }
            // Runs only after every parameter is bound. Any exception from prepare, bind or
            // execute ends in the single catch below.
            resultSet = preparedStatement.executeQuery();
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行结束，traceId [{}] 查询SQL [{}]",
                        queryResultDTO.getSourceDialect(),
                        queryResultDTO.getTargetDialect(),
                        CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                        queryResultDTO.getTraceId(),
                        multiQuerySql);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询串行执行失败，traceId [{}] 执行SQL [{}] 异常信息 [{}]",
                        queryResultDTO.getSourceDialect(),
                        queryResultDTO.getTargetDialect(),
                        CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                        queryResultDTO.getTraceId(),
                        multiQuerySql,
                        ExceptionUtils.getStackTrace(e));
            }
            // On failure the DTO is marked COMPARE_FAIL and sent right away, and the method
            // returns. No handler runs, so on the source side no future is added to multiFutures
            // for this query.
            queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            queryResultDTO.addStatusDescription(String.format("数据库%s DML2DQL转换SQL查询失败，异常信息[%s]", queryResultDTO.getTargetDialect(), ExceptionUtils.getStackTrace(e)));
            MultiplexContext.sendMessage(queryResultDTO);
            return;
        }

        // Declared outside the try so the fallback in the catch can reuse it. It stays null if
        // reading the metadata fails before the assignment.
        List<String> rawColumnLabels=null;
        try {
            // Both label lists are read from metadata before any row is consumed. Sort keys are
            // column positions, while the raw labels are the names later stored on the result DTO.
            List<String> orderByColumnLabels = fetchOrderByColumnLabels(resultSet);
            rawColumnLabels=fetchRawColumnLabels(resultSet);

            // Effectively final copies for the lambda. The callback needs the original result set
            // so handleResultSet can close it and its statement after the sorted rows are read.
            ResultSet rawResultSet = resultSet;
            List<String> finalRawColumnLabels = rawColumnLabels;

            // Callback given the sorted result set. It sends the rows down the source
            // (asynchronous) or target (synchronous) path using the original column labels, not
            // labels from the sorted set.
            ResultSetHandler resultSetConsumer = sortedResultSet -> {
                if (isSrcDataBase) {
                    handleSourceQuery(finalRawColumnLabels, sortedResultSet, multiQuerySql, queryResultDTO, multiFutures, rawResultSet);
                } else {
                    handleTargetQuery(finalRawColumnLabels, sortedResultSet, multiQuerySql, queryResultDTO, rawResultSet);
                }
                return true;
            };

            // 查询排序字段
            String orderByColumns = orderByColumnLabels.stream().collect(Collectors.joining(","));
            // A random UUID with dashes removed gives 32 hex characters, so the name is "temp"
            // plus 32 characters and differs on every call. Concurrent sorts therefore never share
            // a table name.
            String tableName = "temp" + UUID.randomUUID().toString().replace("-", "");
            // Orders by column positions, for example "select * from temp… order by 2,4,1", so no
            // column names need quoting in any dialect.
            String orderBySql = String.format("select * from %s order by %s", tableName, orderByColumns);


            // 执行二级查询
            MultiQueryResultDTO.set(queryResultDTO);
            // The original result set and the sort SQL go to the engine, which calls
            // resultSetConsumer with the sorted rows. The ThreadLocal is set just before so code
            // on this thread can reach the current DTO during the call.
            EnhanceSqlEngine.executeSecondaryQueries(
                    new DbDialect(queryResultDTO.getTargetDialect()),
                    tableName,
                    resultSet,
                    "多发查询结果集排序",
                    orderBySql,
                    resultSetConsumer
            );
        } catch (Exception e) {
            // If sorting fails, the unsorted result set is processed directly. The same object is
            // passed as both the data source and the set to release, so row order is the
            // database's own.
            log.error("结果集排序出错", e);
            if (isSrcDataBase) {
                handleSourceQuery(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, multiFutures, resultSet);
            } else {
                handleTargetQuery(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSet);
            }
        }
    }

    // Per-thread holder for the DTO whose result set is being sorted. doPreparedQuery sets it on
    // the calling thread just before the secondary query runs.
    public static final ThreadLocal<MultiQueryResultDTO> MultiQueryResultDTO = new ThreadLocal<>();

    /**
     * 获取查询字段名称
     */
    private static List<String> fetchRawColumnLabels(ResultSet resultSet) throws SQLException {
        // Labels (aliases when present) are lower-cased with Locale.ROOT, so "ID" and "Id" both
        // become "id" whatever the JVM's default locale is.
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
     * 获取结果级排序字段
     */
    private static List<String> fetchOrderByColumnLabels(ResultSet resultSet) throws SQLException {
        // Column names that are moved to the end of the sort key. They are compared in lower case
        // against getColumnName, not the label.
        Set<String> lastOrderColumn = new HashSet<>();
        lastOrderColumn.addAll(Arrays.asList("id", "instance_id"));
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        List<Integer> result = new ArrayList<>();
        List<Integer> idsResult = new ArrayList<>();

        for (int i = 1; i <= columnCount; i++) {
            // Only columns whose type name maps to VARCHAR, DECIMAL or DOUBLE become sort keys, so
            // date, binary and other types are left out.
            int columnType = DbTypeSerializeUtil.getTypeByColumnTypeName(metaData.getColumnTypeName(i));
            if (Types.VARCHAR == columnType ||
                    Types.DECIMAL == columnType ||
                    Types.DOUBLE == columnType) {
                String columnName = metaData.getColumnName(i);
                if (lastOrderColumn.contains(StringUtils.lowerCase(columnName))) {
                    idsResult.add(i);
                } else {
                    result.add(i);
                }
            }
        }

        // id字段置于最后
        result.addAll(idsResult);

        // With no eligible column, the sort falls back to column 1 so the ORDER BY clause is never
        // empty.
        if (CollectionUtils.isEmpty(result)) {
            result.add(1);
        }

        // Positions are returned as strings so doPreparedQuery can join them straight into the
        // ORDER BY clause.
        return result.stream().map(String::valueOf).collect(Collectors.toList());
    }

    /**
     * 数据同步DML RETURNING查询结果
     */
    public static boolean getReturingData(SyncDataParamater syncData,
                                          Statement statement,
                                          String multiQuerySql,
                                          MultiQueryResultDTO queryResultDTO)
    {
        ResultSet rs = null;
        try {
            // Without a DTO or source dialect there is no way to tell how to read RETURNING rows,
            // so the method returns false at once.
            if (null == queryResultDTO || null == queryResultDTO.getSourceDialect()) {
                return false;
            }
            // Oracle delivers RETURNING rows through its own statement interface, so the statement
            // is unwrapped when the driver supports it. MySQL exposes them as the ordinary current
            // result set. For any other dialect rs stays null and the method returns false.
            if (queryResultDTO.getSourceDialect().equalsIgnoreCase(DbType.ORACLE.name())) {
                if (statement.isWrapperFor(OraclePreparedStatement.class)) {
                    OraclePreparedStatement oracleStmt = statement.unwrap(OraclePreparedStatement.class);
                    rs = oracleStmt.getReturnResultSet();
                }
            } else if (queryResultDTO.getSourceDialect().equalsIgnoreCase(DbType.MYSQL.name())) {
                rs = statement.getResultSet();
            }
            if (rs == null) {
                if (log.isDebugEnabled()) {
                    log.debug(
                            "多发源端[{}]到目标[{}]业务SQL的[{}]查询RETUNRING结果集失败, 空结果集，traceId [{}] 查询SQL [{}]",
                            queryResultDTO.getSourceDialect(),
                            queryResultDTO.getTargetDialect(),
                            CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                            queryResultDTO.getTraceId(),
                            multiQuerySql);
                }
                return false;
            }
            // Fills the DTO's result set with these rows and then sets its bizSqlTableName to the
            // sync table. This method does not send the DTO, and it returns true only after this
            // call succeeds.
            handleReturnSyncResultSet(syncData.getTableName(), syncData.getTableCols(), rs,multiQuerySql, queryResultDTO);
            if (log.isDebugEnabled()) {
                log.debug(
                        "多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历结束，traceId [{}] 查询SQL [{}]",
                        queryResultDTO.getSourceDialect(),
                        queryResultDTO.getTargetDialect(),
                        CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                        queryResultDTO.getTraceId(),
                        multiQuerySql);
            }

            return true;
        } catch (IOException e) {
            queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            queryResultDTO.addStatusDescription(String.format("比对数据传输失败，异常信息[%s]", e.toString()));
            return false;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]",
                        queryResultDTO.getSourceDialect(),
                        queryResultDTO.getTargetDialect(),
                        CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(),
                        queryResultDTO.getTraceId(),
                        multiQuerySql,
                        ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            queryResultDTO.addStatusDescription(String.format("数据库%s DML2DQL转换SQL查询失败，异常信息[%s]", queryResultDTO.getTargetDialect(), ExceptionUtils.getStackTrace(e)));
            return false;
        }finally {
            // The RETURNING result set is closed on every exit, but the statement is not closed
            // here.
            if(rs !=null){
                close(rs);
            }
        }
    }


    /**
     * 处理查询结果集
     */
    private static void handleSourceQuery(List<String> rawColumnLabels,
                                          ResultSet resultSet,
                                          String multiQuerySql,
                                          MultiQueryResultDTO queryResultDTO,
                                          List<MultiCompletableFuture> multiFutures,
                                          ResultSet finalResultSet) //释放结果集
    {
        // The pool key depends only on the source dialect, so every source query with the same
        // dialect shares one executor.
        String targetKey = queryResultDTO.getSourceDialect() + ":源库业务SQL查询结果集异步";
        ExecutorService pool = MultiplexContext.getOrCreateTargetPool(targetKey);
        MultiCompletableFuture multiSourceCompletableFuture = new MultiCompletableFuture(targetKey);
        // Rows are read on the pool thread after this method has returned. The result set and its
        // statement must stay open until the task finishes, and handleResultSet closes them when
        // it is done.
        CompletableFuture<String> future = CompletableFuture.supplyAsync(() -> {
            ResultSetWriter resultSetWriter = null;
            try {
                if (log.isDebugEnabled()) {
                    log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历开始，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
                }
                // A new writer per query, with the spill settings read at this moment and a file
                // name built from the DTO.
                resultSetWriter = new ResultSetWriter(com.wellebex.lightdb.unisql.model.MultiProperties.isResultSetSpillThresholdEnabled(), com.wellebex.lightdb.unisql.model.MultiProperties.getMultiResultSetSpillThreshold(), com.wellebex.lightdb.unisql.model.MultiProperties.getMultiResultSetSpillFileBasedir(), queryResultDTO.buildSpillFileName());
                handleResultSet(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSetWriter, finalResultSet);
                if (log.isDebugEnabled()) {
                    log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
                }
                // 所有多发报文数据同步流程完成
                MultiplexContext.sendMessage(queryResultDTO);
                // The returned text is only the future's value, a status line. Failures are shown
                // by the DTO state, not by an exceptionally completed future.
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历处理完成", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } catch (IOException e) {
                if (log.isErrorEnabled()) {
                    log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发写文件失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
                }
                queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
                queryResultDTO.addStatusDescription(String.format("比对数据传输失败，异常信息[%s]", e.toString()));
                MultiplexContext.sendMessage(queryResultDTO);
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历结果集写文件失败", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集并发遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
                }
                queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
                queryResultDTO.addStatusDescription(String.format("数据库%s DML2DQL转换SQL查询失败，异常信息[%s]", queryResultDTO.getTargetDialect(), ExceptionUtils.getStackTrace(e)));
                MultiplexContext.sendMessage(queryResultDTO);
                return String.format("多发源端[%s]到目标[%s]业务SQL的[%s]查询结果集并发遍历失败", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg());
            } finally {
                // Closes a spill file left open when an exception occurs before finish. After
                // finish this call does nothing because the writer field is already null.
                if (resultSetWriter != null) {
                    //正常关闭
                    resultSetWriter.closeWriter();
                }
            }
        }, pool);
        // The future is registered with the caller through multiFutures, which is how it can wait
        // for or track the source-side read.
        multiSourceCompletableFuture.setFuture(future);
        multiFutures.add(multiSourceCompletableFuture);
    }

    private static void handleTargetQuery(List<String> rawColumnLabels,
                                          ResultSet resultSet,
                                          String multiQuerySql,
                                          MultiQueryResultDTO queryResultDTO,
                                          ResultSet finalResultSet)//释放结果集
    {
        // Target rows are read synchronously on the calling thread, unlike the source path.
        ResultSetWriter resultSetWriter = null;
        try {
            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历开始，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }
            resultSetWriter = new ResultSetWriter(com.wellebex.lightdb.unisql.model.MultiProperties.isResultSetSpillThresholdEnabled(), com.wellebex.lightdb.unisql.model.MultiProperties.getMultiResultSetSpillThreshold(), com.wellebex.lightdb.unisql.model.MultiProperties.getMultiResultSetSpillFileBasedir(), queryResultDTO.buildSpillFileName());
            handleResultSet(rawColumnLabels, resultSet, multiQuerySql, queryResultDTO, resultSetWriter, finalResultSet);

            if (log.isDebugEnabled()) {
                log.debug("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历结束，traceId [{}] 查询SQL [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql);
            }

        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行写文件失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            queryResultDTO.addStatusDescription(String.format("比对数据传输失败，异常信息[%s]", e.toString()));
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发源端[{}]到目标[{}]业务SQL的[{}]查询结果集串行遍历失败 traceId [{}] 执行SQL [{}] 异常信息 [{}]", queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), CompareKindEnum.valueOf(queryResultDTO.getCompareKind()).getMsg(), queryResultDTO.getTraceId(), multiQuerySql, ExceptionUtils.getStackTrace(e));
            }
            queryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            queryResultDTO.addStatusDescription(String.format("数据库%s DML2DQL转换SQL查询失败，异常信息[%s]", queryResultDTO.getTargetDialect(), ExceptionUtils.getStackTrace(e)));
        } finally {
            if (resultSetWriter != null) {
                //正常关闭
                resultSetWriter.closeWriter();
            }
        }

        // 所有多发报文数据同步流程完成
        MultiplexContext.sendMessage(queryResultDTO);
    }

    /**
     * Private handleResultSet method to process and serialize the result set.
     */
    private static void handleResultSet(List<String> columnNames,
                                        ResultSet resultSet,
                                        String multiQuerySql,
                                        MultiQueryResultDTO queryResultDTO,
                                        ResultSetWriter resultSetWriter,
                                        ResultSet rawResultSet) //释放结果集
            throws Exception
    {
        try {
            // Column types come from the result set being read, which may be the sorted set, while
            // columnNames are the labels of the original query.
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
            // Limit settings are read once per result set, so changing them mid-read has no effect
            // on this read.
            boolean enableFetchLimit = com.wellebex.lightdb.unisql.model.MultiProperties.isMultiResultSetFetchLimitEnabled();
            int fetchLimit = com.wellebex.lightdb.unisql.model.MultiProperties.getMultiResultSetFetchLimit();
            int fetchCount =0;

            while (resultSet.next()) {

                // The limit is checked after next() has already succeeded. With limit 2 and 3
                // rows, rows 1 and 2 are written (count goes 0 to 1 to 2), row 3 finds 2 >= 2,
                // records the limit and stops. With exactly 2 rows, next() returns false first and
                // no limit is recorded. A limit of 0 writes nothing and flags as soon as one row
                // exists.
                if (enableFetchLimit) {
                    if (fetchCount >= fetchLimit) {

                        multiQueryResultSet.setFetchLimit(fetchLimit);
                        break;
                    }
                    fetchCount++;
                }


                List<Object> curRow = new ArrayList<>();
                for (int i = 0; i < columnCount; i++) {
                    // 编码转义处理
                    Object value = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(traceId, multiQuerySql, resultSet, resultSetMetaData, i + 1, DbType.of(DbDialect.getTypeName(queryResultDTO.getTargetDialect())));
                    curRow.add(value);
                }

                if (log.isDebugEnabled()) {
                    log.debug("读取当前行数据，trace_id [{}] multiQuerySql [{}] 源方言 [{}] 目标方言 [{}] 行内容 [{}]", traceId, multiQuerySql, queryResultDTO.getSourceDialect(), queryResultDTO.getTargetDialect(), Json2Utils.toJson(curRow));
                }
                if (log.isDebugEnabled()) {
                    log.debug("序列化行数据 traceId [{}] 行内容 [{}] multiQuerySql [{}]", traceId, Json2Utils.toJson(curRow), multiQuerySql);
                }
                // The writer decides per row whether it stays in memory or goes to the spill file.
                resultSetWriter.writeRow(curRow, columnDataTypes);
            }
            // finish attaches either the in-memory rows or the spill-file path to the result DTO.
            // The row count then comes from the writer, which counts every row written, spilled or
            // not.
            resultSetWriter.finish(multiQueryResultSet);
            multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
            queryResultDTO.setMultiQueryRowCount(resultSetWriter.size());
            queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);

            // A JdbcResultSet here is the one produced by the sort. Its statement, the result set
            // itself and its connection are closed here. The connection is looked up before the
            // statement is closed, since a closed H2 statement no longer returns it.
            if (resultSet instanceof JdbcResultSet) {
                // The sorted result set, its statement and its connection exist only for the sort,
                // so all three are released here once reading is done.
                Statement statement = resultSet.getStatement();
                // 获取语句所属的连接
                Connection statementConnection = statement.getConnection();
                MultiJdbcUtils.close(statement);
                MultiJdbcUtils.close(resultSet);

                // 进行连接关闭操作
                MultiJdbcUtils.close(statementConnection);
            }
        } catch (SQLException e) {
            log.error("处理结果集出错", e);
            throw e;
        }finally {
            // 关闭资源
            MultiJdbcUtils.close(rawResultSet.getStatement());
            MultiJdbcUtils.close(rawResultSet);
        }
    }

    /**
     * 处理同步结果集 DML RETURNING
     */
    public static void handleReturnSyncResultSet(String syncTableName,List<String> syncColumnNames,
                                                 ResultSet resultSet,
                                                 String multiQuerySql,
                                                 MultiQueryResultDTO queryResultDTO) throws Exception {
        // Column names come from syncColumnNames, but the number of values per row comes from the
        // RETURNING metadata. Their counts are not checked against each other.
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        int columnCount = resultSetMetaData.getColumnCount();


        MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
        //前面已经设置
        multiQueryResultSet.setColumnNames(syncColumnNames);
        List<List<Object>> dataRows = new ArrayList<>();
        String traceId = queryResultDTO.getTraceId();
        // Values are taken raw with getObject, without dialect conversion, fetch limit or
        // spilling, so every RETURNING row is held in memory.
        while (resultSet.next()) {
            List<Object> curRow = new ArrayList<>();
            for (int i = 0; i < columnCount; i++) {
                Object value = resultSet.getObject(i + 1);
                curRow.add(value);
            }
            dataRows.add(curRow);
        }
        multiQueryResultSet.setDataRows(dataRows);
        // The result set keeps the DTO's previous table name, because the DTO's own
        // bizSqlTableName is replaced with the sync table only after this line.
        multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
        queryResultDTO.setMultiQueryRowCount(dataRows.size());
        queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);
        //数据同步使用
        queryResultDTO.setBizSqlTableName(syncTableName);
    }

    /**
     * 通过 Sql 解析提取
     * @param syncTableName 表明
     * @param syncColumnNames 列明
     * @param positionList 对应位置
     * @param extractData 解析值
     * @param queryResultDTO 发送队列
     */
    public static void handleReturnSyncResultSet(String syncTableName
            , List<String> syncColumnNames
            , List<Integer> positionList
            , SqlParserExtractor.ExtractResult extractData
            , MultiQueryResultDTO queryResultDTO) {

        MultiQueryResultSetDTO multiQueryResultSet = new MultiQueryResultSetDTO();
        //前面已经设置
        multiQueryResultSet.setColumnNames(syncColumnNames);
        List<List<Object>> dataRows = new ArrayList<>();
        List<List<String>> valueGroups = extractData.getValueGroups();
        // Each parsed value group is reordered by positionList. For example, positions [2,0] on
        // row ["a","b","c"] give ["c","a"]. A position outside a row throws
        // IndexOutOfBoundsException to the caller.
        for (List<String> row : valueGroups) {
            List<Object> curRow = new ArrayList<>();
            for (int pos : positionList) {
                Object value = row.get(pos);
                curRow.add(value);
            }
            dataRows.add(curRow);
        }
        multiQueryResultSet.setDataRows(dataRows);
        // Same ordering as the result-set variant: the result set takes the old table name before
        // the DTO is switched to syncTableName.
        multiQueryResultSet.setBizSqlTableName(queryResultDTO.getBizSqlTableName());
        queryResultDTO.setMultiQueryRowCount(dataRows.size());
        queryResultDTO.setMultiQueryResultSet(multiQueryResultSet);
        //数据同步使用
        queryResultDTO.setBizSqlTableName(syncTableName);
    }

    /**
     * 关闭autoCloseable
     */
    public static void close(AutoCloseable autoCloseable)  {
        // Null is ignored, and any exception from close is logged and swallowed, so this can be
        // called in finally blocks without masking an earlier exception.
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
     * 数据库连接是否正确
     * @param url 链接地址
     * @param userName 用户名称
     * @param password 密码
     */
    public static boolean checkDataBaseConnection(String url, String userName, String password) {
        boolean flag = false;
        try {
            // A connection is opened and closed at once, and true is returned only if both
            // succeed. A SQLException on either step gives false, and the log records the URL and
            // user name but not the password.
            Connection connection = DriverManager.getConnection(url, userName, password);
            connection.close();
            flag = true;
        } catch(SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库配置错误 url：{} userName:{} ",url ,userName);
            }
        }
        return flag;
    }

    // Collects rows for one result set: rows stay in memory until the spill threshold is reached,
    // then all rows, earlier and later, go to a UTF-8 file with one JSON text per line. Rows must
    // be passed to writeRow and then finish called exactly once.
    private static final class ResultSetWriter {
        private final boolean spillThresholdEnabled;
        private final int spillThreshold;
        private final String basePath;
        private final String fileName; // 文件名
        private BufferedWriter writer;
        private List<List<Object>> dataRows = new ArrayList<>();
        /**
         * Counts every row accepted, in memory or on disk. size() returns it as the DTO's row
         * count.
         */
        private int writeCount = 0;
        private boolean spilledToFile = false;

        public ResultSetWriter(boolean spillThresholdEnabled, int spillThreshold, String basePath, String fileName) {
            this.spillThresholdEnabled = spillThresholdEnabled;
            this.spillThreshold = spillThreshold;
            this.basePath = basePath;
            this.fileName = fileName;
        }

        public void writeRow(List<Object> row, List<Integer> columnDataTypes) throws IOException {
            // Spilling starts when the count of rows already written reaches the threshold. With
            // threshold 3, rows 1 to 3 stay in memory; on row 4 the file is created, rows 1 to 3
            // are copied into it, and row 4 follows, leaving 4 lines in the file and an empty
            // list. With threshold 0, the very first row opens the file.
            if (spillThresholdEnabled && writeCount >= spillThreshold) {
                // 如果超过阈值并且启用了该功能，则写入文件
                if (!spilledToFile) {
                    spillToFile();
                }
                writer.write(serializeCsvRow(row) + "\n");
                writeCount++;
            } else {
                // 否则添加到内存中
                dataRows.add(row);
                writeCount++;
            }
        }

        private String serializeCsvRow(List<Object> row) {
            // Each row is turned into one JSON text by Json2Utils.
            return Json2Utils.toJson(row);
        }

        private void spillToFile() throws IOException {
            String filePath = Paths.get(basePath, fileName).toString();
            // FileOutputStream creates or truncates the file, so a name already used by an earlier
            // spill is overwritten.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8));
            for (List<Object> row : dataRows) {
                writer.write(serializeCsvRow(row) + "\n");
            }
            // The buffer is cleared after copying, so from here on only the file holds rows, and
            // finish reports the file path instead of a list.
            dataRows.clear();
            spilledToFile = true;
        }

        public void finish(MultiQueryResultSetDTO multiQueryResultSet) {
            try {
                // Exactly one of file path or in-memory rows is set on the DTO, depending on
                // whether a spill happened.
                if (spilledToFile) {
                    multiQueryResultSet.setFilePath(basePath + "/" + fileName);
                } else {
                    multiQueryResultSet.setDataRows(dataRows);
                }
            } finally {
                // 确保在任何情况下都关闭 writer
                closeWriter();
            }
        }

        public int size() {
            return writeCount;
        }

        public void closeWriter() {
            if (writer != null) {
                try {
                    writer.close();
                    // Setting the field to null makes later calls do nothing, which matters
                    // because finish and the handlers' finally blocks both call this method. If
                    // close throws, the field is not cleared.
                    writer = null; // 释放writer资源，避免重复关闭
                } catch (IOException e) {
                    // 记录详细的错误日志，包括文件路径
                    log.error("关闭文件时发生错误，文件路径：{}。此错误可能导致数据未完全写入文件。", basePath + "/" + fileName, e);
                }
            }
        }
    }
}
