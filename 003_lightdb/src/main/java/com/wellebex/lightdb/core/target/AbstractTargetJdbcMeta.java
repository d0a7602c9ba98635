/*
 * Provides JDBC access to the target database. Connections are opened per thread, cached in a
 * static ThreadLocal, checked for validity before reuse, and registered with MotionEtlGlobalCtx.
 * executeSql and executeSqls run statements through JdbcUtils on that connection and announce each
 * outcome as a TaskExcuteEvent. The two getTableInfo helpers turn a metadata query into a map of
 * TableInfo keyed by lower-cased table name; each row of that query holds table name, column name,
 * type, length, precision and scale.
 */
package com.wellebex.lightdb.core.target;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.event.GlobalApplicationContext;
import com.wellebex.lightdb.event.TaskExcuteEvent;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTargetJdbcMeta implements TargetJdbcMeta {

    final static Logger log = LoggerFactory.getLogger(AbstractTargetJdbcMeta.class);

    /**
     * Connection settings; the password held here may be encrypted, as handled in getConnection.
     */
    protected DbConfig dbConfig;

    /**
     * Static, so a single slot per thread is shared by every instance of every subclass: a thread
     * gets the same connection back whichever meta object it calls.
     */
    public static ThreadLocal<Connection> connectionHolder = new ThreadLocal<>();

    /**
     * JDBC 连接有效性检测的超时时间（秒）
     */
    private static final int VALIDITY_TIMEOUT_SECONDS = 3;


    public AbstractTargetJdbcMeta(DbConfig dbConfig) {

        this.dbConfig = dbConfig;
    }

    @Override
    public Connection openConnection() throws Exception {

        // Each thread sees only its own slot, so this fast path needs no locking.
        Connection conn = connectionHolder.get();

        if (conn == null || isInvalid(conn)) {
            // Creation is serialized per instance, and the slot is read again under the lock
            // before a new connection is opened.
            synchronized (this){
                conn = connectionHolder.get();
                if (conn == null || isInvalid(conn)) {
                    conn = getConnection(dbConfig);
                    log.info("driver loaded: " + conn.getMetaData().getDriverName());
                    connectionHolder.set(conn);
                    // Besides the thread slot, every newly opened connection is also handed to
                    // queueConnection in the global context.
                    MotionEtlGlobalCtx.getInstance().queueConnection(conn);
                }else{
                    return conn;
                }
            }
        }
        return conn;
    }

    /**
     * 验证 Connection 是否无效
     *
     * @param conn 需要验证的 Connection
     * @return 连接是否无效
     */
    private boolean isInvalid(Connection conn) {
        try {
            // isValid may contact the server and waits at most VALIDITY_TIMEOUT_SECONDS (3 s), so
            // every openConnection on a cached connection can cost up to one round trip.
            return conn.isClosed() || !conn.isValid(VALIDITY_TIMEOUT_SECONDS);
        } catch (SQLException e) {
            // A failing check counts as invalid, so openConnection opens a replacement instead of
            // propagating the error.
            log.warn("验证数据库连接失败，将该连接视为无效", e);
        }
        return true;
    }

    @Override
    public void releaseConnection() {
        // Only the calling thread's connection is closed; connections held by other worker threads
        // stay open.
        Connection conn = connectionHolder.get();
        if (conn != null) {
            try{
                conn.close();
            }catch (Exception e){
                log.error("关闭连接异常",e);
            }finally {
                // The slot is cleared even when close throws, so the next openConnection on this
                // thread opens a fresh connection.
                connectionHolder.remove();
            }
        }
    }

    protected Connection getConnection(DbConfig dbConfig) throws Exception {

        Connection newConnection = null;

        try {

            // When the global config marks passwords as encrypted, the stored password is
            // AES-decrypted with the key from the EncryptKey system property; otherwise it is
            // passed as is.
            boolean pwdEncrypted = MotionEtlGlobalCtx.getInstance().getGlobalConfig().isPwdEncrypted();

            newConnection = DriverManager.getConnection(dbConfig.getUrl(), dbConfig.getUsername(), pwdEncrypted ? AesDecryptUtils.decryptStringWithInputKey(dbConfig.getPassword(), System.getProperty("EncryptKey")) : dbConfig.getPassword());

            return newConnection;

        } catch (Exception e) {
            // Driver and decryption failures alike surface as a RuntimeException wrapping the
            // cause.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void executeSql(MotionParameters motionParameters, String objectType, KeyValuePair ddl, String sql) throws Exception {

        // ddl's key serves as the object name given to JdbcUtils. If the call throws, the
        // exception propagates and no event is published.
        KeyValuePair keyValuePair = JdbcUtils.executeSql(this.openConnection(), objectType, ddl.getKey(), sql);

        // 广播事件
        try {
            GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, motionParameters, objectType, ddl.getKey(), ddl.getValue(), sql, keyValuePair));
        } catch (Exception e) {
            // A failing listener is only logged at info level, so event problems never fail a
            // statement that has already run.
            if (log.isInfoEnabled()) {
                log.info("AbstractTargetJdbcMeta publishEvent info:{}", e.toString());
            }
        }
    }

    @Override
    public void executeSqls(MotionParameters motionParameters, String objectType, KeyValuePair ddl, List<String> sqls) throws Exception {

        for (String sql : sqls) {

            String objectName = null;

            // The object name is derived per statement. INDEX takes the index name parsed from the
            // SQL. PACKAGE takes the package body name with "_body" appended, e.g. pkg_a becomes
            // pkg_a_body. A blank result falls back to ddl's key.
            if (CompareTypeEnum.INDEX.getCompareName().equals(objectType)) {
                objectName = CommonUtils.getOneIndexFromSql(sql);
            } else if (CompareTypeEnum.PACKAGE.getCompareName().equals(objectType)) {
                objectName = CommonUtils.getPackageBodyFromSql(sql);
                if (StringUtils.isNotBlank(objectName)) {
                    objectName = objectName + "_body";
                }
            }


            // Statements run one by one on the same thread connection; an exception ends the loop,
            // so later statements in the list are not run.
            KeyValuePair keyValuePair = JdbcUtils.executeSql(this.openConnection(), objectType, StringUtils.isBlank(objectName) ? ddl.getKey() : objectName, sql);

            // 广播事件
            try {
                // The event carries ddl's key and value, not the derived object name; only
                // JdbcUtils receives the derived name.
                GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, motionParameters, objectType, ddl.getKey(), ddl.getValue(), sql, keyValuePair));
            } catch (Exception e) {
                if (log.isInfoEnabled()) {
                    log.info("AbstractTargetJdbcMeta publishEvent info:{}", e.toString());
                }
            }

        }
    }

    /**
     * Expects rows of (table, column, type, length, precision, scale) and accumulates one
     * TableInfo per table across its rows.
     */
    protected Map<String, TableInfo> getTableInfo(String selectSql) throws Exception {

        String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();

        DbType targetDbtype = DbType.of(targetDatabase);


        return JdbcUtils.doQuery(this.openConnection(), selectSql, resultSet -> {

            HashMap<String, TableInfo> tableInfos = new HashMap<>(32);

            try {

                while (resultSet.next()) {

                    String tableName = resultSet.getString(1);

                    /* 列集合 */
                    List<String> values = new ArrayList<>();

                    /* 列名 */
                    String columnName = resultSet.getString(2);

                    values.add(columnName);

                    // Keys are lower-cased, so rows for ORDERS and orders merge into one entry
                    // that keeps the spelling from the first row seen.
                    TableInfo tableInfo = tableInfos.computeIfAbsent(tableName.toLowerCase(), key -> new TableInfo(tableName,false));

                    // The schema is the current target schema from the global context and is set
                    // again on every row.
                    tableInfo.setSchema(MotionEtlGlobalCtx.getInstance().currentTargetSchema());

                    /* 列类型 */
                    String val = resultSet.getString(3);

                    values.add(val);

                    /* 列长度 */
                    addValue(resultSet, 4, values);
                    /* 列精度 */
                    addValue(resultSet, 5, values);
                    /* 列小数位数 */
                    addValue(resultSet, 6, values);

                    // The type is recorded per column. The following getLong(4) yields 0 when the
                    // length is SQL NULL, as JDBC defines.
                    tableInfo.addColumn(columnName, resultSet.getString(3));

                    /* 列长度(如char varchar 类型长度) */
                    tableInfo.addCharacterMaximumLength(resultSet.getLong(4));
                    tableInfo.tableHandler();
                    // setDbType runs on every row with the same value, which is resolved once
                    // before the query.
                    tableInfo.setDbType(targetDbtype);
                }

                return tableInfos;
            } catch (SQLException e) {
                // On SQLException the query text goes to handleException. If that returns, the
                // caller gets an immutable empty map, and any rows already read are dropped.
                EtlGlobalCtx.handleException(selectSql, e);
            }
            return Collections.emptyMap();
        });
    }

    /**
     * Same row layout as the other getTableInfo, but the schema comes from the argument and only
     * column names are recorded, not types or lengths.
     */
    protected Map<String, TableInfo> getTableInfo(String schema, String selectSql) throws Exception {

        return JdbcUtils.doQuery(this.openConnection(), selectSql, resultSet -> {

            HashMap<String, TableInfo> tableInfos = new HashMap<>(32);

            try {

                while (resultSet.next()) {

                    String tableName = resultSet.getString(1);
                    /* 列集合 */
                    List<String> values = new ArrayList<>();
                    /* 列名 */
                    String columnName = resultSet.getString(2);
                    values.add(columnName);
                    TableInfo tableInfo = tableInfos.computeIfAbsent(tableName.toLowerCase(), key -> new TableInfo(tableName,true));
                    tableInfo.setSchema(schema);
                    /* 列类型 */
                    String val = resultSet.getString(3);
                    values.add(val);
                    /* 列长度 */
                    addValue(resultSet, 4, values);
                    /* 列精度 */
                    addValue(resultSet, 5, values);
                    /* 列小数位数 */
                    addValue(resultSet, 6, values);
                    tableInfo.addColumnName(columnName);
                }

                return tableInfos;
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(selectSql, e);
            }
            return Collections.emptyMap();
        });
    }

    /**
     * NULL values are skipped rather than added, so the list length varies with how many of these
     * columns are set.
     */
    private void addValue(ResultSet resultSet, int index, List<String> values) throws SQLException {
        String val = resultSet.getString(index);
        if (val != null) {
            values.add(val);
        }
    }

    @Override
    public DbConfig getDbConfig() {
        return dbConfig;
    }
}
