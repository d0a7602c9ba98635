/*
 * Copies every row selected from one source table into the matching target table over JDBC. The
 * run method opens the target connection, turns off autocommit and, for the DM target, may enable
 * IDENTITY_INSERT. It prepares the insert and streams the source query through JdbcUtils.doQuery,
 * binding each column by its JDBC type. Rows are committed every batchSize rows, and each commit
 * publishes a progress event through publishEvent. boolAndCharConvert, with isString and isBool,
 * maps between boolean and character values for columns that MotionEtlGlobalCtx.booleanColumn
 * flags. The resultMessage field and a shared AtomicReference carry the outcome from the row
 * callback back to run, which writes it once at the end.
 */
package com.wellebex.lightdb;

import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.event.GlobalApplicationContext;
import com.wellebex.lightdb.event.TaskExcuteEvent;
import com.wellebex.lightdb.motion.enums.TaskResultEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;
import com.wellebex.lightdb.utils.SuppressFBWarnings;

import dm.jdbc.driver.DmdbRowId;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable task that transfers one table's data; the whole transfer runs inside run, and each
 * instance keeps its outcome in resultMessage.
 */
@SuppressFBWarnings(value = { "PATH_TRAVERSAL_IN", "COMMAND_INJECTION", "DM_SYSTEM_OUT", "DM_SYSTEM_ERR",
        "SQL_INJECTION_JDBC" })
public class ImportWorker implements Runnable {

    final static Logger log = LoggerFactory.getLogger(ImportWorker.class);

    // A string made of just this one character is replaced by REPLACE_NULL_CHARACTER on the
    // oracle2TdsqlPgOracle path.
    public static final char NULL_CHARACTER = 0;
    public static final String REPLACE_NULL_CHARACTER = " ";

    // Passed into every TaskExcuteEvent that publishEvent builds.
    MotionParameters motionParameters;
    // Number of rows added to the batch before each executeBatch and commit; it must be nonzero,
    // because the row loop divides by it with the % operator.
    int batchSize;
    TableInfo tableInfo;
    SourceJdbcMeta source;
    TargetJdbcMeta target;
    int from;
    int to;
    // When not blank, this query replaces the generated select from source.formatSelect2.
    String customSql;
    // Timestamp text that is sent to the target as a string instead of through getTimestamp.
    public static final String ZERO_DATE = "0000-00-00 00:00:00";
    // The value set here is replaced by "SUCCESS" when run starts, and an error text replaces it
    // on failure; run writes the final value through CommonUtils.writeTransferTableDataResult.
    String resultMessage;

    public ImportWorker(MotionParameters motionParameters,int batchSize, TableInfo tableInfo, SourceJdbcMeta source,
            TargetJdbcMeta target, int from, int to, String customSql, String resultMessage) {
        this.motionParameters=motionParameters;
        this.batchSize = batchSize;
        this.tableInfo = tableInfo;
        this.source = source;
        this.target = target;
        this.from = from;
        this.to = to;
        this.customSql = customSql;
        this.resultMessage = resultMessage;
    }

    // Runs the whole transfer. Rows committed before a failure stay committed, because each batch
    // commits on its own. The finally block turns IDENTITY_INSERT back off when it was set, does
    // one last commit and restores autocommit before the result is written.
    @Override
    public void run() {
        // Counter behind the synthetic ROWIDs built for oracle2Dm. It starts at 0 on each run and
        // is shared by all rows and columns, so the first ROWID value gets 1, the next 2, and so
        // on.
        AtomicLong oracle2DmRowid = new AtomicLong(0);
        String targetDatabase = MotionEtlGlobalCtx.getInstance().targetDatabase;
        java.sql.Connection targetConn = null;
        try {
            targetConn = target.openConnection();
        } catch (Exception e) {
            // If the target connection cannot be opened, the exception propagates unchecked: no
            // event is published and no result is written.
            throw new RuntimeException(e);
        }
        String sql = StringUtils.isBlank(customSql) ? source.formatSelect2(tableInfo) : customSql;
        // Holds the latest status and message; it is set just before each publishEvent call so the
        // event carries the current outcome.
        AtomicReference<KeyValuePair> pair = new AtomicReference<>(new KeyValuePair("", ""));
        // Reset here so a message passed to the constructor never survives into the written
        // result.
        resultMessage="SUCCESS";
        boolean needIdentityInsert = false;
        try {
            //获取源端数据库类型
            String sourceDBType =  MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();
            // 设置关闭自动提交
            targetConn.setAutoCommit(false);
            
            // 目标端为达梦时的 IDENTITY_INSERT 处理
            if (targetDatabase.equalsIgnoreCase(DbType.DM.name())) {
                // The table name is matched both as given and upper-cased with Locale.ROOT. For
                // example, a table named "orders" matches an entry "ORDERS".
                Set<String> identityTables = target.fetchIdentityTables();
                if (identityTables.contains(tableInfo.getTableName())
                        || identityTables.contains(tableInfo.getTableName().toUpperCase(Locale.ROOT))) {
                    // Recorded so the finally block knows it must run the matching SET
                    // IDENTITY_INSERT ... OFF.
                    needIdentityInsert = true;
                    String setSql = String.format("SET IDENTITY_INSERT %s ON", tableInfo.formatTableName());
                    targetConn.createStatement().execute(setSql);
                }
            }
            
            // 准备插入语句
            PreparedStatement preparedStatement = targetConn.prepareStatement(tableInfo.formatTargetInsert());
            // Target parameter types are read once from this metadata; they decide the setter for
            // blob values and the SQL type passed when binding intervals.
            ParameterMetaData targetDbParameterMetaData = preparedStatement.getParameterMetaData();
            // 未取到非空列时，从源端补充获取
            if (CommonUtils.isMysqlFamilyDB(sourceDBType) && tableInfo.getNotNullCols().size() == 0) {
                Set<String> notNullColsSet = source.getNotNullColumns(tableInfo.getTableName());
                tableInfo.setNotNullCols(notNullColsSet);
            }
            // Start time for the elapsed seconds logged after the transfer.
            long start = System.nanoTime();
            if (log.isInfoEnabled()) {
                log.info("begin data transmission for table [ {} ]", tableInfo.formatTableName());
            }
            if (CommonUtils.isMysqlFamilyDB(sourceDBType)) {
                // Removes NO_ZERO_DATE from the source session's sql_mode with a text replace of
                // the current @@sql_mode value.
                PreparedStatement sqlModeStatement =source.openConnection().prepareStatement("set sql_mode=(select replace(@@sql_mode,\'NO_ZERO_DATE\',\'\'))");
                sqlModeStatement.execute();
            }            
            // Effectively final copy of targetConn, which the lambda below needs because
            // targetConn is reassigned earlier in run.
            Connection finalTargetConn = targetConn;
            // The callback gets the source result set, and it catches every exception itself. A
            // failing row therefore ends the callback with a failure event, and control still
            // returns here to close the statement.
            JdbcUtils.doQuery(source.openConnection(), sql, batchSize, rs -> {
                try {
                    ResultSetMetaData rsmd = rs.getMetaData();
                    int columnCount = rsmd.getColumnCount();
                    String tableName = tableInfo.getTableName();
                    String blankStrTransformTo = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getBlankStrTransformTo();
                    // Count of rows added so far; it decides when a batch is flushed and is the
                    // cumulative count reported in each progress message.
                    int i = 0; // 已处理的行数

                    // 初始化参数类型数组
                    int[] sourceDbParameterTypes = new int[columnCount];
                    int[] targetDbParameterTypes = new int[columnCount];
                    // 获取每列的类型
                    for (int c_i = 0; c_i < columnCount; c_i++) {
                        int sourceDbParameterType = Types.OTHER;
                        int targetDbParameterType = Types.OTHER;
                        // If the source driver throws, the column keeps Types.OTHER, so its values
                        // go through the final getObject/setObject branch unless a name-based
                        // check such as the interval or NCLOB tests matches first.
                        try {
                            sourceDbParameterType = rsmd.getColumnType(c_i + 1);
                        } catch (Exception e) {
                            log.warn("底层驱动不支持getParameterType: " + source.openConnection().getClass().getName());
                        }
                        try {
                            targetDbParameterType = targetDbParameterMetaData.getParameterType(c_i + 1);
                        } catch (Exception e) {
                            targetDbParameterType = sourceDbParameterType;
                            log.warn("底层驱动不支持getParameterType: " + finalTargetConn.getClass().getName());
                        }
                        sourceDbParameterTypes[c_i] = sourceDbParameterType;
                        targetDbParameterTypes[c_i] = targetDbParameterType;
                    }

                    while (rs.next()) {
                        // Column position col is also the insert parameter index, so the insert
                        // must list its parameters in the same order and number as the select's
                        // columns.
                        for (int col = 1; col <= columnCount; col++) {
                            String columnName = rsmd.getColumnName(col);
                            String columnTypeName = rsmd.getColumnTypeName(col);
                            int sourceDbParameterType = sourceDbParameterTypes[col - 1];
                            int targetDbParameterType = targetDbParameterTypes[col - 1];
                            Object value = rs.getObject(col);

                            // NULL values are bound directly and skip type dispatch, so the typed
                            // getters below, such as getInt, which returns 0 for NULL, only ever
                            // see non-null values.
                            if (rs.wasNull()) {
                                preparedStatement.setObject(col, null);
                                continue;
                            }
                            // 特殊类型处理
                            if (CommonUtils.isStringType(sourceDbParameterType)) {
                                String stringValue = null;
                                // Oracle LONG columns are read through the getObject value's
                                // toString instead of getString.
                                if (CommonUtils.isOracleLongType(columnTypeName)) {
                                    stringValue = value.toString();
                                } else {
                                    stringValue = rs.getString(col);
                                    if (CommonUtils.oracle2TdsqlPgOracle() && stringValue != null
                                            && stringValue.length() == 1 && stringValue.charAt(0) == NULL_CHARACTER) {
                                        stringValue = REPLACE_NULL_CHARACTER;
                                    }
                                }
                                // MySQL: 非空列的空字符串替换为配置的值
                                if (sourceDBType.toLowerCase().contains(DbType.MYSQL.name().toLowerCase()) && tableInfo.getNotNullCols().contains(columnName)) {
                                    if (blankStrTransformTo!=null) {
                                        // Together these tests match only the empty string. For
                                        // example, "" becomes blankStrTransformTo, while "  " has
                                        // length 2 and is kept.
                                        if (StringUtils.isBlank(stringValue) && stringValue.length()==0) {
                                            stringValue = blankStrTransformTo;
                                        }
                                    }
                                }

                                // Flagged boolean columns go through boolAndCharConvert, which may
                                // return a Boolean, a string or null depending on the configured
                                // mode.
                                if( MotionEtlGlobalCtx.getInstance().booleanColumn(tableName,columnName)){
                                    Object valueout = boolAndCharConvert(stringValue, columnTypeName);
                                    preparedStatement.setObject(col, valueout);
                                }else{
                                    preparedStatement.setString(col, stringValue);
                                }


                            } else if (CommonUtils.isDecimalType(sourceDbParameterType)) {
                                BigDecimal valueDecimal = rs.getBigDecimal(col);
                                // Bound as BigDecimal, so precision and scale are carried over as
                                // read.
                                preparedStatement.setBigDecimal(col, valueDecimal);
                            } else if (CommonUtils.isIntType(sourceDbParameterType)) {
                                int valueInt = rs.getInt(col);
                                preparedStatement.setInt(col, valueInt);
                            } else if (CommonUtils.isBooleanType(sourceDbParameterType, columnTypeName)) {
                                // The boolean reaches boolAndCharConvert as a Boolean, whose text
                                // is "true" or "false", which is what its isBool branch compares
                                // against.
                                boolean valueBool = rs.getBoolean(col);
                                if(MotionEtlGlobalCtx.getInstance().booleanColumn(tableName,columnName)){
                                    Object valueout = boolAndCharConvert(valueBool, columnTypeName);
                                    preparedStatement.setObject(col, valueout);
                                }else{
                                    preparedStatement.setBoolean(col, valueBool);
                                }
                            } else if (CommonUtils.isBitType(sourceDbParameterType)) {
                                // 兼容bit类型存在值为boolean类型的情况
                                String valueBit = rs.getString(col);
                                // The text false maps to 0 and the text true maps to 1; any other
                                // text must parse as an integer or the row fails.
                                preparedStatement.setInt(col,
                                        valueBit.equalsIgnoreCase("false") ? 0
                                                : valueBit.equalsIgnoreCase("true") ? 1 : Integer.parseInt(valueBit));
                            } else if (CommonUtils.isLongType(sourceDbParameterType)) {
                                long valueLong = rs.getLong(col);
                                preparedStatement.setLong(col, valueLong);
                            } else if (CommonUtils.isDateType(sourceDbParameterType)) {
                                Date valueDate = rs.getDate(col);
                                preparedStatement.setDate(col, valueDate);
                            } else if (CommonUtils.isTimestampType(sourceDbParameterType, columnTypeName)) {
                                String valueString = rs.getString(col);
                                // Only the exact text ZERO_DATE is bound as a string; every other
                                // timestamp is read with getTimestamp and bound with setTimestamp.
                                if (StringUtils.isNotBlank(valueString) && ZERO_DATE.equals(valueString)) {
                                    preparedStatement.setString(col, valueString);
                                } else {
                                    java.sql.Timestamp valueTS = rs.getTimestamp(col);
                                    preparedStatement.setTimestamp(col, valueTS);
                                }

                            } else if (CommonUtils.isBlobType(sourceDbParameterType)) {
                                // Stays an empty array on the branches that never read bytes. For
                                // example, a RAW column on the oracle2TdsqlPgOracle path is bound
                                // from valueObj, so bytes is not used there.
                                byte[] bytes = new byte[0];
                                Object valueObj = null;

                                if (CommonUtils.isOracleLongRawType(columnTypeName)) {
                                    // LONG RAW values reuse the object already read by getObject,
                                    // cast to byte[]. For the oracle2TdsqlPgOracle path they
                                    // become upper-case hex, so bytes {0x0A, 0xFF} become "0AFF".
                                    bytes = (byte[]) value;
                                    if (CommonUtils.oracle2TdsqlPgOracle()) {
                                        valueObj = Hex.encodeHexString(bytes).toUpperCase();
                                    } else {
                                        valueObj = value;
                                    }
                                } else {
                                    if (CommonUtils.oracle2TdsqlPgOracle()) {
                                        if (CommonUtils.isRawType(columnTypeName)) {
                                            // RAW columns on this path are sent as the driver's
                                            // string form of the value.
                                            valueObj = rs.getString(col);
                                        } else {
                                            bytes = rs.getBytes(col);
                                            valueObj = rs.getObject(col);
                                        }
                                    } else {
                                        bytes = rs.getBytes(col);
                                        valueObj = rs.getObject(col);
                                    }
                                }

                                // The binding depends on the pair of databases.
                                // oracle2TdsqlPgOracle always uses setObject; the OceanBase
                                // targets and oracle2Dm use raw bytes; any other pair picks the
                                // setter from the target parameter type.
                                if (CommonUtils.oracle2TdsqlPgOracle()) {
                                    preparedStatement.setObject(col, valueObj);
                                } else {
                                    if (targetDatabase.equalsIgnoreCase(DbType.OCEAN_BASE_MYSQL.name()) || targetDatabase.equalsIgnoreCase(DbType.OCEAN_BASE_ORACLE.name()) || CommonUtils.oracle2Dm()) {
                                        preparedStatement.setBytes(col, bytes);
                                    } else if (CommonUtils.isBlobType(targetDbParameterType)) {
                                        // This reads the column a second time as a Blob, so it
                                        // relies on the driver allowing repeated reads of the same
                                        // column in one row.
                                        java.sql.Blob valueBlob = rs.getBlob(col);
                                        preparedStatement.setBlob(col, valueBlob);
                                    } else if (CommonUtils.isBytesType(targetDbParameterType)) {
                                        preparedStatement.setBytes(col, bytes);
                                    } else {
                                        preparedStatement.setObject(col, valueObj);
                                    }
                                }

                            } else if (CommonUtils.isClobType(sourceDbParameterType)) {
                                // A flagged boolean column is converted before any CLOB handling,
                                // so the conversion wins even for the target pairs tested next.
                                if (MotionEtlGlobalCtx.getInstance().booleanColumn(tableName, columnName)) {
                                    String valueClob = rs.getString(col);
                                    Object valueout = boolAndCharConvert(valueClob, columnTypeName);
                                    preparedStatement.setObject(col, valueout);
                                } else if (CommonUtils.oracle2OceanBaseOracle() || CommonUtils.oracle2TdsqlPgOracle() || CommonUtils.oracle2OceanBaseMysql()) {
                                    // For these target pairs the CLOB is read whole with getString
                                    // and bound as text, not as a Clob object.
                                    String valueClob = rs.getString(col);
                                    preparedStatement.setString(col, valueClob);
                                } else {
                                    java.sql.Clob valueClob = rs.getClob(col);
                                    preparedStatement.setClob(col, valueClob);
                                }
                            } else if (CommonUtils.isBytesType(sourceDbParameterType)) {
                                byte[] valueByte = rs.getBytes(col);
                                preparedStatement.setBytes(col, valueByte);
                            } else if (CommonUtils.isTimeType(sourceDbParameterType)) {
                                Time valueTime = rs.getTime(col);
                                preparedStatement.setTime(col, valueTime);
                            } else if (CommonUtils.isDoubleType(sourceDbParameterType)) {
                                double valueDouble = rs.getDouble(col);
                                preparedStatement.setDouble(col, valueDouble);
                            } else if (CommonUtils.isFloatType(sourceDbParameterType)) {
                                float valueFloat = rs.getFloat(col);
                                preparedStatement.setFloat(col, valueFloat);
                            } else if (CommonUtils.isRowidType(sourceDbParameterType)) {
                                if (CommonUtils.oracle2Dm()) {
                                    // The source ROWID is not read here; a DmdbRowId built from
                                    // the run-wide counter is bound in its place.
                                    DmdbRowId dmRowid = new DmdbRowId(oracle2DmRowid.incrementAndGet(), null, null);
                                    preparedStatement.setRowId(col, dmRowid);
                                } else if (CommonUtils.oracle2TdsqlPgOracle() || CommonUtils.oracle2OceanBaseMysql()) {
                                    // 转为String类型写入
                                    Object valueObj = rs.getObject(col);
                                    // Bound as the text form of the ROWID object read with
                                    // getObject.
                                    preparedStatement.setString(col, valueObj.toString());
                                } else {
                                    RowId valueRowId = rs.getRowId(col);
                                    preparedStatement.setObject(col, valueRowId);
                                }
                            } else if (CommonUtils.isIntervalymType(columnTypeName)) {
                                if (CommonUtils.oracle2Dm()) {
                                    String valueIntervalYM = rs.getString(col);
                                    // The value text is wrapped in literal syntax. For example,
                                    // text v is bound as the string INTERVAL 'v' YEAR TO MONTH.
                                    preparedStatement.setString(col, "INTERVAL '" + valueIntervalYM + "' YEAR TO MONTH");
                                } else if (CommonUtils.oracle2OceanBaseOracle() || CommonUtils.oracle2GaussdbOracle505() || CommonUtils.oracle2GaussdbPg()) {
                                    String valueIntervalYM = rs.getString(col);
                                    preparedStatement.setString(col, valueIntervalYM);
                                } else if (CommonUtils.oracle2TdsqlPgOracle()) {
                                    String valueIntervalYM = rs.getString(col);
                                    // The string is bound with the target parameter type as the
                                    // explicit SQL type, so the target driver performs the
                                    // conversion.
                                    preparedStatement.setObject(col, valueIntervalYM, targetDbParameterType);
                                } else {
                                    Object valueObj = rs.getObject(col);
                                    preparedStatement.setObject(col, valueObj);
                                }
                            } else if (CommonUtils.isIntervaldsType(columnTypeName)) {
                                if (CommonUtils.oracle2Dm()) {
                                    String valueIntervalDS = rs.getString(col);
                                    // Same wrapping as the year-to-month case. For example, text v
                                    // is bound as INTERVAL 'v' DAY TO SECOND.
                                    preparedStatement.setString(col, "INTERVAL '" + valueIntervalDS + "' DAY TO SECOND");
                                } else if (CommonUtils.oracle2OceanBaseOracle() || CommonUtils.oracle2GaussdbOracle505() || CommonUtils.oracle2GaussdbPg()) {
                                    String valueIntervalDS = rs.getString(col);
                                    preparedStatement.setString(col, valueIntervalDS);
                                } else if (CommonUtils.oracle2TdsqlPgOracle()) {
                                    String valueIntervalDS = rs.getString(col);
                                    preparedStatement.setObject(col, valueIntervalDS, targetDbParameterType);
                                } else {
                                    Object valueObj = rs.getObject(col);
                                    preparedStatement.setObject(col, valueObj);
                                }
                            } else if (CommonUtils.isNClobType(columnTypeName)) {
                                // On this path the NCLOB is read and bound as plain text; other
                                // pairs pass the driver's object through unchanged.
                                if (CommonUtils.oracle2TdsqlPgOracle()) {
                                    String valueNClob = rs.getString(col);
                                    preparedStatement.setString(col, valueNClob);
                                } else {
                                    Object valueObj = rs.getObject(col);
                                    preparedStatement.setObject(col, valueObj);
                                }
                            } else {
                                Object valueObj = rs.getObject(col);
                                preparedStatement.setObject(col, valueObj);
                            }
                        }

                        // 加入批处理
                        preparedStatement.addBatch();
                        // Counted after addBatch, so the batch test below sees the number of rows
                        // already queued.
                        i++;

                        // 每批次达到batchSize则执行
                        if (i % batchSize == 0) {
                            preparedStatement.executeBatch();
                            // 执行提交事务
                            finalTargetConn.commit();
                            if (log.isInfoEnabled()) {
                                log.info("executed batch {} {}", tableInfo.formatTableName(), i);
                            }
                            pair.set(new KeyValuePair(TaskResultEnum.TASK_SUCCESS.getStatus(),
                                    String.format("表:%s 迁移数据%s条", tableInfo.formatTableName(), i)));
                            // The message carries the cumulative row count, so each progress event
                            // reports the total transferred so far, not the size of the batch.
                            publishEvent(sql, pair);
                        }
                    }
                    // 处理剩余批次
                    if (i % batchSize != 0) {
                        preparedStatement.executeBatch();
                        // 执行提交事务
                        finalTargetConn.commit();
                        if (log.isInfoEnabled()) {
                            log.info("executed batch {} {}", tableInfo.formatTableName(), i);
                        }
                        pair.set(new KeyValuePair(TaskResultEnum.TASK_SUCCESS.getStatus(),
                                String.format("表:%s 迁移数据%s条", tableInfo.formatTableName(), i)));
                        publishEvent(sql, pair);
                    }

                } catch (Exception e) {
                    // Failures while reading or binding rows are recorded here. The run-level
                    // catch is not reached, so the statement is still closed and the finally block
                    // still runs.
                    resultMessage=String.format("%s:%s\n", tableInfo.formatTableName(), e.getMessage());
                    EtlGlobalCtx.handleException(
                            String.format("error data transmission for table %s", tableInfo.getTableName()), e);
                    pair.set(new KeyValuePair(TaskResultEnum.TASK_FAIL.getStatus(), e.getMessage()));
                    publishEvent(sql, pair);
                }
                // The callback returns the same value whether the transfer succeeded or failed;
                // the outcome is carried only by resultMessage and the published event.
                return 1;
            });
            // 关闭插入语句
            preparedStatement.close();
            if (log.isInfoEnabled()) {
                log.info("end transfer table [{} 耗时 {} 秒]", tableInfo.formatTableName(),
                        TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start));
            }
        } catch (Exception e) {
            // Catches failures outside the row callback, such as the identity setup, preparing the
            // insert, reading metadata, the sql_mode statement, or doQuery itself.
            resultMessage=String.format("%s:%s\n", tableInfo.formatTableName(), e.getMessage());
            EtlGlobalCtx.handleException(
                    String.format("error data transmission for table %s", tableInfo.formatTableName()), e);
            pair.set(new KeyValuePair(TaskResultEnum.TASK_FAIL.getStatus(), e.getMessage()));
            publishEvent(sql, pair);
        } finally {
        	// Runs only when IDENTITY_INSERT was switched on, and a failure here is reported
        	// without changing resultMessage.
        	if (needIdentityInsert) {
        		try {
        			String setSql = String.format("SET IDENTITY_INSERT %s OFF", tableInfo.formatTableName());
        			targetConn.createStatement().execute(setSql);
        		} catch (SQLException e) {
        			EtlGlobalCtx.handleException("还原 IDENTITY_INSERT 失败", e);
        		}
        	}
        	try {
                // Commits anything still pending and restores autocommit. If this fails,
                // resultMessage is overwritten, so this failure replaces any success or earlier
                // error in the written result.
                targetConn.commit();
                targetConn.setAutoCommit(true);
            } catch (SQLException e) {
                resultMessage="修改autocommit失败"+e.getMessage();
                EtlGlobalCtx.handleException("修改autocommit失败", e);
            }
        }
        // Written once per run, after the finally block, whatever the outcome.
        CommonUtils.writeTransferTableDataResult(resultMessage);
    }

    // Publishes a TABLEDATA task event with the current pair. The same sql is passed for both
    // query arguments, and any exception from publishing is logged at info and swallowed so that
    // it cannot stop the transfer.
    private void publishEvent(String sql, AtomicReference<KeyValuePair> pair) {
        try {
            GlobalApplicationContext.publishEvent(new TaskExcuteEvent(this, motionParameters,
                    ObjectTypeEnum.TABLEDATA.getName(), tableInfo.getTableName(), sql, sql, pair.get()));
        } catch (Exception e) {
            if (log.isInfoEnabled()) {
                log.info("ImportWorker publishEvent info:", e);
            }
        }
    }

    /**
     * 判断字符串category部分
     * @param typeName
     * @return boolean
     */
    private boolean isString(String typeName) {
        // Expects a lower-cased name, which boolAndCharConvert supplies; upper-case names match
        // nothing here.
        switch (typeName) {
            case "varchar2":
            case "nvarchar2":
            case "varchar":
            case "char":
            case "nchar":
            case "clob":
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断布尔/逻辑category部分
     * @param typeName
     * @return boolean
     */
    private boolean isBool(String typeName) {
        // Same lower-case convention as isString; only the two names listed count as boolean.
        switch (typeName) {
            case "bool":
            case "boolean":
                return true;
            default:
                break;
        }
        return false;
    }

    // Converts in both directions, based on the character pair that boolToCharMode selects. For
    // string-type columns, text equal to the true or false token becomes a Boolean and anything
    // else becomes null. For boolean-type columns, "true" or "false" becomes the token and
    // anything else becomes null. For example, with mode 1, CHAR "t" gives true and boolean true
    // gives "t". typeName must be non-null, because it is lower-cased.
    private Object boolAndCharConvert(Object value, String typeName) {
        final String trueString = "true";
        final String falseString = "false";
        String t, f;
        String valueString = "";
        // A null value is returned as is, before the mode is read.
        if (Objects.isNull(value)) {
            return value;
        }
        valueString = value.toString();

        switch (MotionEtlGlobalCtx.getInstance().boolToCharMode()) {
            case 0: // 0，1
                t = "1";
                f = "0";
                break;
            case 1://t，f
                t = "t";
                f = "f";
                break;
            //true，false
            case 2:
                t = "true";
                f = "false";
                break;
            // Any mode other than the three listed leaves the value unchanged.
            default:
                return value;
        }

        if (isString(typeName.toLowerCase())) {
            if(t.equals(valueString))
                return true;
            if(f.equals(valueString))
                return false;
            else
                return null;
        } else if (isBool(typeName.toLowerCase())) {
            if(trueString.equals(valueString))
                return t;
            if(falseString.equals(valueString))
                return f;
            else
                return null;
        }
        // Column types that are neither string-like nor boolean pass through unchanged.
        return value;
    }
}
