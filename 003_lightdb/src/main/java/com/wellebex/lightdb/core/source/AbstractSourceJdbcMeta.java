/*
 * Gives source-database metadata classes a per-thread JDBC connection and splits a table's rows
 * into offset ranges for batched reads. openConnection reuses the calling thread's connection
 * until it is closed or fails a validity check, then opens a new one through getConnection and
 * registers it with the global context; releaseConnection closes and unbinds it. getFileBatch and
 * getDataBatch both run the table's max-rownum query on that connection and turn MAXROWNUM into a
 * descending map of start-to-end offsets, reporting failures through EtlGlobalCtx and task events.
 */
package com.wellebex.lightdb.core.source;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.event.GlobalApplicationContext;
import com.wellebex.lightdb.event.TaskExcuteEvent;
import com.wellebex.lightdb.motion.enums.TaskResultEnum;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.TreeMap;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract  class AbstractSourceJdbcMeta implements SourceJdbcMeta {
    final static Logger log = LoggerFactory.getLogger(AbstractSourceJdbcMeta.class);
    public DbConfig dbConfig;
    /**
     * Static, so one connection is bound per thread and shared by every instance and subclass used
     * on that thread; openConnection fills it and releaseConnection empties it.
     */
    static ThreadLocal<Connection> connectionHolder = new ThreadLocal<>();
    /**
     * Seconds passed to Connection.isValid when deciding whether a cached connection can be
     * reused.
     */
    private static final int VALIDITY_TIMEOUT_SECONDS = 3;

    public AbstractSourceJdbcMeta(DbConfig dbConfig) {
        this.dbConfig = dbConfig;
    }

    @Override
    public Connection openConnection() throws Exception {
        Connection conn = connectionHolder.get();

        // Fast path: a live cached connection is returned without locking; the same check is
        // repeated inside the lock before a replacement is opened.
        if (conn == null || isInvalid(conn)) {
            synchronized(this) {
                conn = connectionHolder.get();
                if (conn == null || isInvalid(conn)) {
                    conn =  getConnection(dbConfig);
                    log.info("driver loaded: " + conn.getMetaData().getDriverName());
                    connectionHolder.set(conn);
                    //将此连接放入队列
                    MotionEtlGlobalCtx.getInstance().queueConnection(conn);
                }
            }
        }

        return conn;
    }
    /**
     * Treats a closed connection, or one that does not answer isValid within
     * VALIDITY_TIMEOUT_SECONDS, as unusable so openConnection replaces it.
     */
    private boolean isInvalid(Connection conn) {
        try {
            return conn.isClosed() || !conn.isValid(VALIDITY_TIMEOUT_SECONDS);
        } catch (SQLException e) {
            return true;  // 发生异常时也认为连接无效
        }
    }

    protected Connection getConnection(DbConfig dbConfig) throws Exception {
        Connection newConnection = null;

        try {
            // When the global config marks passwords as encrypted, the stored password is
            // decrypted with the key from the EncryptKey system property before connecting;
            // otherwise it is passed as stored.
            boolean pwdEncrypted = MotionEtlGlobalCtx.getInstance().getGlobalConfig().isPwdEncrypted();
            newConnection = DriverManager.getConnection(
                    dbConfig.getUrl(),
                    dbConfig.getUsername(),
                    pwdEncrypted ? AesDecryptUtils.decryptStringWithInputKey(dbConfig.getPassword(), System.getProperty("EncryptKey")) : dbConfig.getPassword());
        } catch (Exception e) {
            // Any failure, including driver or decryption errors, is rethrown unchecked with the
            // original as its cause.
            throw new RuntimeException(e);
        }

        return newConnection;
    }

    @Override
    public void executeSql(String sql) throws Exception {
        // Runs on the calling thread's cached connection, opening one first if needed.
        JdbcUtils.executeSql(openConnection(), sql);
    }

    @Override
    public DbConfig getDbConfig() {
        return dbConfig;
    }

    @Override
    public TreeMap<Integer, Integer> getFileBatch(TableInfo tableInfo) {
        // The reverse comparator makes iteration start from the highest offset, so callers see the
        // last range first.
        TreeMap<Integer, Integer> treeMap = new TreeMap<>(Comparator.reverseOrder());

        int batchSize = MotionEtlGlobalCtx.getInstance().batchCount();
        String sql = tableInfo.formatSelectMaxRownum();
        try {
            JdbcUtils.doQuery(openConnection(), sql, sourceResult -> {
                try {
                    // Only the first result row is read; a query returning no rows leaves the map
                    // empty.
                    if (sourceResult.next()) {
                        int batchNum = 1;
                        int maxRownum = sourceResult.getInt("MAXROWNUM");
                        // A MAXROWNUM of 0, or SQL NULL, which getInt reads as 0, leaves the map
                        // empty.
                        if(maxRownum != 0){
                            if (maxRownum >= batchSize){
                                // Ceiling division: maxRownum 25 with batchSize 10 gives 3 ranges,
                                // while any maxRownum up to batchSize stays at 1.
                                batchNum = (maxRownum % batchSize == 0) ? (maxRownum / batchSize) : (maxRownum / batchSize + 1);
                            }
                            // 写log
                            if (log.isInfoEnabled()) {
                                log.info("maxRownum is :{} batchNum is :{} batchSize is {}", maxRownum, batchNum, batchSize);
                            }
                            if(batchNum == 1){
                                // A single range covers offsets 0 to maxRownum.
                                treeMap.put(0, maxRownum);
                            }else {
                                for (int i = 0; i < batchNum; i++) {
                                    int from = 0;
                                    int to = 0;
                                    if (i == 0) {
                                        from = i;
                                        to = batchSize;
                                    }else{
                                        // Ranges are batchSize wide; for 25 rows and batchSize 10
                                        // the map holds 20 to 30, 10 to 20 and 0 to 10, so the
                                        // last end can pass maxRownum.
                                        from = i * batchSize;
                                        to = (i + 1) * batchSize;
                                    }
                                    treeMap.put(from, to);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    EtlGlobalCtx.handleException(String.format("error getBatch doQuery for table %s", tableInfo.getTableName()), ex);
                }

                // The callback's return value is not used by this method.
                return 1;
            });
        }catch (RuntimeException ep) {
            // An unchecked failure from the query is passed to the global handler and reported as
            // a failed TABLEDATA task event carrying the query text.
            EtlGlobalCtx.handleException(String.format("error getBatch for table %s", tableInfo.getTableName()), ep);
            KeyValuePair keyValuePair = new KeyValuePair(TaskResultEnum.TASK_FAIL.getStatus(), ep.getMessage());
            GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, MotionEtlGlobalCtx.getInstance().motionParameters, ObjectTypeEnum.TABLEDATA.getName()
                    , tableInfo.getTableName(), sql, sql, keyValuePair));
        }catch (Exception e) {
            // Checked exceptions, such as those openConnection declares, are rethrown unchecked
            // instead of being reported as a task failure.
            throw new RuntimeException(e);
        }
        return treeMap;
    }

    @Override
    public Pair<Integer, TreeMap<Integer, Integer>> getDataBatch(TableInfo tableInfo) {
        TreeMap<Integer, Integer> treeMap = new TreeMap<>(Comparator.reverseOrder());

        // A one-element array so the lambda below can overwrite the batch size, which is returned
        // alongside the ranges.
        int[] batchSize = {MotionEtlGlobalCtx.getInstance().batchCount()};
        // Caps the rows per range at 200000 however large the configured batch count is, e.g.
        // 500000 becomes 200000 while 1000 stays 1000.
        int limitPageSize = 200000 > batchSize[0] ? batchSize[0] : 200000;
        String sql = tableInfo.formatSelectMaxRownum();
        try {
            JdbcUtils.doQuery(openConnection(), sql, sourceResult -> {
                try {
                        if (sourceResult.next()) {
                            int batchNum = 1;
                            int sizeBatchNum = 1;
                            int pageSizeBatchNum = 1;
                            int maxRownum = sourceResult.getInt("MAXROWNUM");
                            // An empty table is reported as a successful task with a zero-row
                            // message and gets no ranges; the returned batch size stays at the
                            // configured count.
                            if(maxRownum == 0){
                                KeyValuePair successPair = new KeyValuePair(TaskResultEnum.TASK_SUCCESS.getStatus(), String.format("表:%s 迁移数据0条", tableInfo.getTableName()));
                                publishEvent(tableInfo.getTableName(), sql, successPair);
                            }else{
                                // 计算 pageSizeBatchNum 和 handle pageSizeBatchNum
                                if (maxRownum > limitPageSize) {
                                    // sizeBatchNum is fixed at 1, so the batchNum chosen next
                                    // equals pageSizeBatchNum and is never below 1.
                                    pageSizeBatchNum = (maxRownum % limitPageSize == 0) ? (maxRownum / limitPageSize) : (maxRownum / limitPageSize + 1);
                                }
                                // 取最大值
                                batchNum = sizeBatchNum > pageSizeBatchNum ? sizeBatchNum : pageSizeBatchNum;

                                // Rows are then spread evenly over batchNum ranges: batch count
                                // 100000 and maxRownum 250000 give limit 100000, batchNum 3 and
                                // batchSize 83334, so ranges 0 to 83334, 83334 to 166668 and
                                // 166668 to 250002; a table within the limit becomes one range
                                // with batchSize equal to maxRownum.
                                batchSize[0] = maxRownum % batchNum == 0 ? (maxRownum / batchNum) :(maxRownum / batchNum + 1);
                                // 写log
                                if (log.isInfoEnabled())
                                    log.info(" maxRownum is :{} batchNum is :{} batchSize is {}", maxRownum, batchNum, batchSize[0]);

                                if (batchNum == 1) {
                                    treeMap.put(0, maxRownum);
                                }else {
                                    for (int i = 0; i < batchNum; i++) {
                                        int from = 0;
                                        int to = 0;
                                        if (i == 0) {
                                            from = i;
                                            to = batchSize[0];
                                        } else {
                                            from = i * batchSize[0];
                                            to = (i + 1) * batchSize[0];
                                        }
                                        treeMap.put(from, to);
                                    }
                                }
                            }

                        }
                } catch (Exception ex) {
                    EtlGlobalCtx.handleException(String.format("error getBatch doQuery for table %s",  tableInfo.getTableName()), ex);
                }
                return 1;
            });
        } catch (Exception e) {
            // Unlike getFileBatch, checked exceptions are handled here as well rather than
            // rethrown, and a failed task event is published for the table.
            EtlGlobalCtx.handleException(String.format("error getBatch for table %s",  tableInfo.getTableName()), e);
            KeyValuePair keyValuePair = new KeyValuePair(TaskResultEnum.TASK_FAIL.getStatus(), e.getMessage());
            publishEvent(tableInfo.getTableName(), sql, keyValuePair);
        }
        // The first value is the per-range size actually used, which can differ from the
        // configured batch count, paired with the descending range map.
        return Pair.of(batchSize[0], treeMap);
    }

    /**
     * Publishes a TABLEDATA task event with the SQL in both of its statement fields; any exception
     * while publishing is only logged at info level and does not reach the caller.
     */
    protected void publishEvent(String tableName, String sql, KeyValuePair keyValuePair) {
        try {
            GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, MotionEtlGlobalCtx.getInstance().motionParameters, ObjectTypeEnum.TABLEDATA.getName()
                    , tableName, sql, sql, keyValuePair));
        }catch (Exception ex){
            if (log.isInfoEnabled())
                log.info("AbstractSourceJdbcMeta publishEvent info:{}",ex.toString());
        }
    }

    @Override
    public void releaseConnection() {
        Connection conn = connectionHolder.get();
        // With no bound connection this does nothing; afterwards the next openConnection on this
        // thread opens a fresh connection.
        if (conn != null) {
            //连接先前存在，必须释放连接

            try {
                conn.close();
            } catch (Exception e) {
                log.error("关闭连接异常", e);
            } finally {
                //关闭连接后，移除当前线程绑定的连接
                connectionHolder.remove();
            }
        }

    }
}
