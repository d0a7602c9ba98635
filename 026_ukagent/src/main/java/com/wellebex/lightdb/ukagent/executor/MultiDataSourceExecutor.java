/*
 * Runs one parameterized update statement on each data source in an injected name-to-DataSource
 * map. Each outcome is recorded in a SqlResult, gathered into a MutilSqlResult, instead of being
 * thrown. Callers first run executeUpdateOnAll or executeUpdate, then may pass the results to
 * continueExecuteUpdate. That method reruns the stored SQL and parameters on the stored source,
 * updating the same objects and counting attempts. Connections come from the map on each call and
 * are closed after each statement.
 */
package com.wellebex.lightdb.ukagent.executor;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.ukagent.bean.DbType;
import com.wellebex.lightdb.ukagent.bean.MutilSqlResult;
import com.wellebex.lightdb.ukagent.bean.MutilSyncKey;
import com.wellebex.lightdb.ukagent.bean.SqlResult;
import com.wellebex.lightdb.unisql.model.DbDialect;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 多数据源执行器
 */
@Component
@SuppressFBWarnings({"SQL_INJECTION_JDBC", "SQL_INJECTION_JDBC"})
public class MultiDataSourceExecutor {
    private static final Logger log = LoggerFactory.getLogger(MultiDataSourceExecutor.class);
    // executeUpdate and the retry path lowercase the name before lookup, so only lowercase keys
    // are found there; a missing key gives a null DataSource, and the resulting
    // NullPointerException lands in the generic catch as a failed result.
    @Autowired
    @Qualifier("syncdatasources")
    private Map<String, DataSource> dataSources;

    public MutilSqlResult executeUpdateOnAll(MutilSyncKey syncKey, String sql, List<String> params) {
        return executeUpdateOnAll(syncKey, sql, params, false);
    }

    // Runs the statement on each source in the map's iteration order, one after another, and
    // collects one result per source. Example: with limit true, "update t set a=? where id=?" runs
    // as "update t set a=? where id=? limit 1" on sources whose type name matches LIGHTDB_MYSQL or
    // OCEAN_BASE_MYSQL, ignoring case, and runs unchanged on all others.
    public MutilSqlResult executeUpdateOnAll(MutilSyncKey syncKey, String sql, List<String> params, boolean limit) {
        MutilSqlResult mutilSqlResult = new MutilSqlResult();

        List<SqlResult> results = new ArrayList<>(dataSources.size());
        mutilSqlResult.setSqlResultList(results);

        for (Map.Entry<String, DataSource> entry : dataSources.entrySet()) {
            String execSql = sql;
            String dbTypeName = DbDialect.getTypeName(entry.getKey());
            if (limit && (DbType.LIGHTDB_MYSQL.name().equalsIgnoreCase(dbTypeName) || DbType.OCEAN_BASE_MYSQL.name().equalsIgnoreCase(dbTypeName))) {
                execSql = sql + " limit 1";
            }
            // executeUpdate turns exceptions from its statement work into a failed result, so one
            // failing source does not stop the loop.
            SqlResult result = executeUpdate(syncKey, entry.getKey(), execSql, params);
            results.add(result);
        }

        return mutilSqlResult;
    }

    // Fills key, SQL, params and name before running, so even a failed result shows what was
    // attempted. Success here means the statement ran, even if it changed zero rows, unlike the
    // retry path.
    public SqlResult executeUpdate(MutilSyncKey syncKey, String dataSourceName, String sql,
                                   List<String> params) {

        SqlResult result = new SqlResult();
        result.setKey(syncKey);
        result.setSql(sql);
        result.setParams(params);
        result.setDataSourceName(dataSourceName);
        Instant start = Instant.now();
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = dataSources.get(dataSourceName.toLowerCase()).getConnection();
            pstmt = conn.prepareStatement(sql);
            if (log.isDebugEnabled()) {
                log.debug("开始执行 dataSourceName:{} traceId:{}, bizSqlSequence:{} bizSqlTableName:{} dataSourceName:{} sql:{}, params:{}",
                        dataSourceName, syncKey.getTraceId(), syncKey.getBizSqlSequence(),
                        syncKey.getBizSqlTableName(), dataSourceName, sql, JSON.toJSONString(params));
            }
            setParameters(pstmt, params);
            int res = pstmt.executeUpdate();
            result.setSuccess(true);
            result.setUpdateCount(res);
        } catch (SQLException e) {
            log.warn("同步异常", e);
            result.setSuccess(false);
            result.setErrorMessage(e.getMessage());
            result.setDbErrorNo(e.getErrorCode());
            // The finally block still runs before this value is returned, closing resources and
            // setting the elapsed time.
            return result;
        } catch (Exception e) {
            log.warn("同步异常", e);
            result.setSuccess(false);
            result.setErrorMessage(e.getMessage());
            return result;
        } finally {
            closeResources(null, pstmt, conn);
            result.setExecutionTime(Duration.between(start, Instant.now()).toMillis());
            if (log.isDebugEnabled()) {
                log.debug("执行结果 dataSourceName:{} traceId:{}, bizSqlSequence:{} bizSqlTableName:{} dataSourceName:{} sqlResult:{}",
                        dataSourceName, syncKey.getTraceId(), syncKey.getBizSqlSequence(),
                        syncKey.getBizSqlTableName(), dataSourceName, JSON.toJSONString(result));
            }
        }
        return result;
    }

    // Retries one stored result in place, on the same source with the same SQL and params,
    // overwriting success, count and timing. A zero row count is a failure here. The retry counter
    // rises in finally, so every attempt counts, whether or not it worked.
    private void doContinueExecuteUpdate(SqlResult sqlResult) {
        Instant start = Instant.now();
        Connection conn = null;
        PreparedStatement pstmt = null;
        String dataSourceName = sqlResult.getDataSourceName().toLowerCase();

        try {
            conn = dataSources.get(sqlResult.getDataSourceName().toLowerCase()).getConnection();
            pstmt = conn.prepareStatement(sqlResult.getSql());
            if (log.isDebugEnabled()) {
                log.debug("重试执行 dataSourceName:{} traceId:{}, bizSqlSequence:{} bizSqlTableName:{} dataSourceName:{} sql:{}, params:{}",
                        dataSourceName, sqlResult.getKey().getTraceId(), sqlResult.getKey().getBizSqlSequence(),
                        sqlResult.getKey().getBizSqlTableName(), sqlResult.getDataSourceName(), sqlResult.getSql(),
                        JSON.toJSONString(sqlResult.getParams()));
            }
            setParameters(pstmt, sqlResult.getParams());
            int res = pstmt.executeUpdate();
            if (res > 0) {
                sqlResult.setSuccess(true);
                sqlResult.setUpdateCount(res);
            } else {
                sqlResult.setSuccess(false);
                sqlResult.setUpdateCount(res);
            }
        } catch (SQLException e) {
            log.warn("同步异常", e);
            sqlResult.setSuccess(false);
            sqlResult.setErrorMessage(e.getMessage());
            sqlResult.setDbErrorNo(e.getErrorCode());
            return;
        } catch (Exception e) {
            log.warn("同步异常", e);
            sqlResult.setSuccess(false);
            sqlResult.setErrorMessage(e.getMessage());
            return;
        } finally {
            closeResources(null, pstmt, conn);
            sqlResult.setExecutionTime(Duration.between(start, Instant.now()).toMillis());
            sqlResult.setReTryTimes(sqlResult.getReTryTimes() + 1);
            if (log.isDebugEnabled()) {
                log.debug("重试结果 dataSourceName:{} traceId:{}, bizSqlSequence:{} bizSqlTableName:{} dataSourceName:{} sqlResult:{}",
                        dataSourceName, sqlResult.getKey().getTraceId(), sqlResult.getKey().getBizSqlSequence(),
                        sqlResult.getKey().getBizSqlTableName(), sqlResult.getDataSourceName(),
                        JSON.toJSONString(sqlResult));
            }
        }
    }

    // Retries until success, or until reTryTimes reaches maxTimes, sleeping onceWaitTime seconds
    // after every attempt, the last one included. Example: maxTimes 3, wait 2, and a result
    // already retried once. Attempts raise the count to 2 and then 3, the check then stops the
    // loop, giving two attempts and 4 s of sleep. A first result that ran with zero rows counts as
    // success and is not retried here.
    public void continueExecuteUpdate(SqlResult result, Integer maxTimes, Integer onceWaitTime) {
        for (int i = 0; i < maxTimes; i++) {
            if (result.isSuccess() || result.getReTryTimes() >= maxTimes) {
                break;
            }
            doContinueExecuteUpdate(result);
            try {
                Thread.sleep(1000L * onceWaitTime);
            } catch (InterruptedException e) {
                log.info("sleep异常", e);
            }
        }
    }

    // Makes up to maxTimes passes over every result, skipping those whose isSuccessAndChangeData
    // is true or whose retries reached maxTimes. The sleep follows each single retry, so a pass
    // with k pending results waits k times onceWaitTime seconds. For example, two results not yet
    // retried, with maxTimes 3 and wait 1, allow at most six attempts and six seconds of sleep.
    public void continueExecuteUpdate(MutilSqlResult multiSqlResult, Integer maxTimes, Integer onceWaitTime) {
        for (int i = 0; i < maxTimes; i++) {
            for (SqlResult result : multiSqlResult.getSqlResultList()) {
                if (result.isSuccessAndChangeData() || (result.getReTryTimes() >= maxTimes)) {
                    continue;
                }
                doContinueExecuteUpdate(result);
                try {
                    Thread.sleep(1000L * onceWaitTime);
                } catch (InterruptedException e) {
                    log.info("sleep异常", e);
                }
            }
        }
    }

    // Binds values at JDBC positions starting at 1, in list order; a null or empty list binds
    // nothing, so the SQL must then have no placeholders.
    private void setParameters(PreparedStatement pstmt, List<String> params) throws SQLException {
        if (params == null || params.isEmpty()) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            Object param = params.get(i);
            pstmt.setObject(i + 1, param);
        }
    }

    // Closes result set, statement and connection in that order, skipping nulls, and logs any
    // SQLException rather than throwing it.
    private void closeResources(ResultSet rs, Statement stmt, Connection conn) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            log.error("关闭数据库资源失败", e);
        }
    }

    // Looks up the key exactly as given, without the lowercasing that executeUpdate applies, and
    // returns null for an unknown name.
    public DataSource getDataSource(String targetDialect) {
        return dataSources.get(targetDialect);
    }
}
