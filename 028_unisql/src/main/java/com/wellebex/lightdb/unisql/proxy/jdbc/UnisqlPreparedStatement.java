package com.wellebex.lightdb.unisql.proxy.jdbc;

import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.PreparedParameter;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.SyncDataParamater;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TimeZone;

import lombok.Getter;

import oracle.jdbc.internal.OraclePreparedStatement;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends UnisqlStatement, so executeBatch, clearBatch, getResultSet and getUpdateCount come from
 * the parent. Every setter here does three things in the same order: translate the index, bind on
 * the delegate, record the value. The skip counters and the recorded maps are plain mutable fields
 * with no synchronization, and every setter call changes them.
 */
@SuppressFBWarnings({ "SQL_INJECTION_JDBC", "EXTERNAL_CONFIG_CONTROL"})
public class UnisqlPreparedStatement extends UnisqlStatement implements PreparedStatement {

    // Used only in catch blocks, to log I/O, serialization and reflection failures before they are
    // rethrown as SQLException.
    private static Logger log = LoggerFactory.getLogger(UnisqlPreparedStatement.class);
    // Supplies the dialects, the physical connection, the database name and the connection info
    // when execute builds the comparison result.
    private final UnisqlConnection connection;
    // The statement prepared from the transformed SQL. All real binding lands here, at positions
    // that may differ from the ones the caller passed.
    private final PreparedStatement delegate;

    // Number of caller parameters per repeated row group; it is the step added to
    // autoIncrementColumnIndex each time the skipped index is hit. Zero disables skipping. Only
    // the ReturnParameter constructor sets it.
    private int columnCountSum = 0;

    // Next caller index that isCancelIndex swallows. It starts at the value from ReturnParameter
    // and moves forward by columnCountSum on each hit. Zero disables skipping.
    private int autoIncrementColumnIndex = 0;

    // How many indices have been swallowed so far. It is subtracted from every later index and
    // only ever grows, because no method of this class resets it.
    private int currentCancelNum = 0;

    // Element k (0-based) names the caller index to bind at delegate position k+1, and a caller
    // index may appear several times. A null or empty list means positions pass through unchanged;
    // a non-empty list overrides the skip logic completely.
    private List<Integer> bindVariableOrder;

    // Read once from the connection at construction.
    @Getter
    private final DbType sourceDialect;

    // setNString uses it to decide whether LightDB targets receive setString instead of
    // setNString.
    @Getter
    private final DbType targetDialect;

    // Passed unchanged to MultiplexContext.executePrepared on the comparison path. It is null when
    // the first constructor is used.
    private final SyncDataParamater syncDataParam;

    // SQL as the application wrote it. execute combines it with the raw map to render the business
    // full SQL.
    private final String bizSql;

    // SQL the delegate was prepared from. execute combines it with getPreparedParameters to render
    // the transformed full SQL.
    private final String transformedPreparedSql;

    // Maps a caller index to the index actually bound, or returns 0 to tell the setter to drop the
    // call. Example with columnCountSum 3 and autoIncrementColumnIndex 1, caller binding 1..6 for
    // two rows: 1→0 (next skip 4), 2→1, 3→2, 4→0 (next skip 7), 5→3, 6→4, so the delegate sees
    // four values. The method is public and changes state on every hit, so calling it outside a
    // setter shifts all later bindings.
    public int isCancelIndex(int parameterIndex)
    {
        // When a bind-order list exists, the remap loop in each setter does the translating, so
        // skipping is bypassed and no counter moves.
        if(isNeedResetBindVariable()){
            return parameterIndex;
        }
        // Either value at zero means the statement was built without skip data; the first two
        // constructors leave both at 0.
        if(columnCountSum == 0 || autoIncrementColumnIndex == 0)
        {
            return parameterIndex;
        }

        // The caller is binding the column that this statement must omit.
        if(autoIncrementColumnIndex == parameterIndex)
        {
            // Moves the skip point to the same column in the next row group: with a sum of 3,
            // index 1 becomes 4, then 7.
            autoIncrementColumnIndex = autoIncrementColumnIndex + columnCountSum;
            currentCancelNum+=1;
            // Zero is the sentinel that every setter checks before it binds or records anything.
            return 0;
        }
        else{
            // Shifts only when the result stays positive. An index at or below the current skip
            // count passes through unchanged; for example, after two skips, index 2 stays 2.
            if((parameterIndex - currentCancelNum) > 0){
                parameterIndex = parameterIndex - currentCancelNum;
            }
            return parameterIndex;
        }
    }

    // True only for a non-null, non-empty bindVariableOrder, following CollectionUtils.isNotEmpty.
    // It selects the fan-out branch in setters and the compare map in getPreparedParameters.
    private boolean isNeedResetBindVariable(){
        return CollectionUtils.isNotEmpty(bindVariableOrder);
    }

    private final UnisqlProperties properties = UnisqlProperties.getInstance();

    // One entry per addBatch call. Each entry is a snapshot of the compare map in ascending index
    // order, and clearBatch empties the list.
    protected final List<ArrayList<PreparedParameter>> comparePreparedBindingVariablesBatch;

    // Values as handed to the delegate. The TreeMap keeps keys ascending, so values() comes out in
    // parameter order. Scalar setters fill it only in list mode, keyed by delegate position;
    // stream, LOB and typed-object setters key it by caller index.
    protected final TreeMap<Integer, PreparedParameter> comparePreparedBindingVariables;

    /**
     * 存储未经过BindValueReplace替换的参数值，用于对比服务使用
     * BizSql,TransformedSql,RawBizBindVarSql,BizBindVarSql
     * RawBizBindVarSql 对应 rawPreparedBindingVariables
     */
    protected final TreeMap<Integer, PreparedParameter> rawPreparedBindingVariables;

    /**
     * 构建实例
     * @param connection 连接对象
     * @param delegate 预编译
     * @param comparePreparedSql 预处理SQL
     */
    public UnisqlPreparedStatement(UnisqlConnection connection,
        PreparedStatement delegate,
        String comparePreparedSql,
        String bizSql) {
        // First constructor: with no ReturnParameter the skip counters stay 0 and
        // bindVariableOrder stays null, so every index passes straight through and syncDataParam
        // is null.
        super(connection, delegate);
        this.connection = connection;
        this.delegate = delegate;
        this.transformedPreparedSql = comparePreparedSql;
        this.bizSql = bizSql;
        this.comparePreparedBindingVariablesBatch = new ArrayList<>();
        this.comparePreparedBindingVariables = new TreeMap<>();
        this.rawPreparedBindingVariables = new TreeMap<>();
        this.sourceDialect =  connection.getSourceDialect();
        this.targetDialect =  connection.getTargetDialect();
        this.syncDataParam = null;
    }


    // Same as the first constructor but keeps the sync data for executePrepared; indices still
    // pass through unchanged.
    public UnisqlPreparedStatement(UnisqlConnection connection,
        PreparedStatement delegate,
        String comparePreparedSql,
        String bizSql,
        SyncDataParamater syncData) {
        super(connection, delegate);
        this.connection = connection;
        this.delegate = delegate;
        this.transformedPreparedSql = comparePreparedSql;
        this.bizSql = bizSql;
        this.comparePreparedBindingVariablesBatch = new ArrayList<>();
        this.comparePreparedBindingVariables = new TreeMap<>();
        this.rawPreparedBindingVariables = new TreeMap<>();
        this.sourceDialect =  connection.getSourceDialect();
        this.targetDialect =  connection.getTargetDialect();
        this.syncDataParam = syncData;
    }


    // The only constructor that enables index translation. returnParameter must be non-null,
    // because its three getters are called unconditionally.
    public UnisqlPreparedStatement(UnisqlConnection connection,
        PreparedStatement delegate,
        String transformedPreparedSql,
        ReturnParameter returnParameter,
        String bizSql,
        SyncDataParamater syncData) {
        super(connection, delegate);
        this.connection = connection;
        this.delegate = delegate;
        this.transformedPreparedSql = transformedPreparedSql;
        this.bizSql = bizSql;
        this.comparePreparedBindingVariablesBatch = new ArrayList<>();
        this.comparePreparedBindingVariables = new TreeMap<>();
        this.rawPreparedBindingVariables = new TreeMap<>();
        // If getBindVariableOrder returns a non-empty list, the two skip values are still loaded
        // but isCancelIndex ignores them.
        this.columnCountSum = returnParameter.getColumnCountSum();
        this.autoIncrementColumnIndex = returnParameter.getAutoIncrementColumnIndex();
        this.bindVariableOrder = returnParameter.getBindVariableOrder();
        this.sourceDialect =  connection.getSourceDialect();
        this.targetDialect =  connection.getTargetDialect();
        this.syncDataParam = syncData;
    }

    // Setters called on the returned object bypass index translation and recording, so values
    // bound that way never reach the comparison maps.
    @Override
    public PreparedStatement getDelegate() {
        return delegate;
    }

    // Goes through execute() so the comparison path applies. A false result, meaning an update
    // count, raises SQLException instead of returning a null result set.
    @Override
    public ResultSet executeQuery() throws SQLException {
        //触发执行
        boolean execute = execute();
        if(!execute){
            throw new SQLException("SQL未返回任何查询结果集");
        }

        // The result set is held by the parent UnisqlStatement after execute.
        return this.getResultSet();
    }


    @Override
    public int executeUpdate() throws SQLException {
        // The mirror check of executeQuery: a statement that produced a result set is rejected
        // rather than reporting an update count.
        boolean execute = execute();
        if(execute){
            throw new SQLException("SQL返回未逾期的查询结果集");
        }
        // Update count as kept by the parent class after execute.
        return this.getUpdateCount();

    }

    // Every scalar setter follows the same order: translate the index, record the raw value under
    // the translated caller index, then either fan out over bindVariableOrder, binding and
    // recording each delegate position in the compare map, or bind once at the translated index
    // without touching the compare map.
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        //setNull需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        // Zero means isCancelIndex swallowed this index, so nothing is bound or recorded.
        if(parameterIndex == 0){
            return;
        }

        // Type code 0 equals java.sql.Types.NULL. The raw entry is written before binding, so it
        // remains even if the delegate then throws.
        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setNull", parameterIndex, null, 0);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                // The Integer from the list is unboxed for ==, so this compares numbers. Example:
                // order [2,1,2] with caller index 2 binds delegate positions 1 and 3.
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    // In list mode the null is bound with setObject and no sqlType; only the other
                    // branch passes sqlType through setNull.
                    delegate.setObject(i,null);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables, "setNull", i, null,0);
                }
            }
        }else{
            // Nothing is recorded in the compare map here; getPreparedParameters falls back to the
            // raw map in this mode, so both rendered SQL texts use the raw entries.
            delegate.setNull(parameterIndex, sqlType);
        }

    }

    // Recorded with 16, which equals Types.BOOLEAN; the rest of the flow matches setNull.
    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        //setBoolean需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setBoolean", parameterIndex, x, 16);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setBoolean(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setBoolean", i, x, 16);
                }
            }
        }else{
            delegate.setBoolean(parameterIndex, x);
        }

    }

    // Recorded with -6, which equals Types.TINYINT. A caller index missing from a non-empty
    // bindVariableOrder still gets a raw entry but binds nothing on the delegate.
    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        //setByte需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }


        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setByte", parameterIndex, x, -6);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setByte(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setByte", i, x, -6);
                }
            }
        }else{
            delegate.setByte(parameterIndex, x);
        }

    }

    // Recorded with 5, which equals Types.SMALLINT; otherwise the same flow as the other scalar
    // setters.
    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        //setShort需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setShort", parameterIndex, x, 5);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setShort(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setShort", i, x, 5);
                }
            }
        }else{
            delegate.setShort(parameterIndex, x);
        }

    }

    // Recorded with 4, which equals Types.INTEGER. Skip example with autoIncrementColumnIndex 1
    // and columnCountSum 2: setInt(1) is dropped, setInt(2) binds 1, setInt(3) is dropped,
    // setInt(4) binds 2.
    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        //setInt需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setInt", parameterIndex, x, 4);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setInt(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setInt", i, x, 4);
                }
            }
        }else{
            delegate.setInt(parameterIndex, x);
        }

    }

    // Recorded with -5, which equals Types.BIGINT. In list mode one call may create several
    // compare entries, one per matching delegate position, each keyed by that position.
    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        //setLong需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setLong", parameterIndex, x, -5);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setLong(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setLong", i, x,  -5);
                }
            }
        }else{
            delegate.setLong(parameterIndex, x);
        }

    }

    // Recorded with 6, which equals Types.FLOAT; otherwise the same flow as the other scalar
    // setters.
    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        //setFloat需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setFloat", parameterIndex, x, 6);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setFloat(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setFloat", i, x, 6);
                }
            }
        }else{
            delegate.setFloat(parameterIndex, x);
        }

    }

    // Recorded with 8, which equals Types.DOUBLE; otherwise the same flow as the other scalar
    // setters.
    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        //setDouble需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setDouble", parameterIndex, x, 8);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setDouble(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setDouble", i, x,  8);
                }
            }
        }else{
            delegate.setDouble(parameterIndex, x);
        }

    }

    // Recorded with 3, which equals Types.DECIMAL. A null x is recorded as given and is forwarded
    // to the delegate without a check here.
    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        //setBigDecimal需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(
            rawPreparedBindingVariables, "setBigDecimal", parameterIndex, x, 3);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setBigDecimal(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setBigDecimal", i, x,  3);
                }
            }
        }else{
            delegate.setBigDecimal(parameterIndex, x);
        }

    }

    // Recorded with 12, which equals Types.VARCHAR. Example: with order [1,1], setString(1, "a")
    // binds positions 1 and 2, and the compare map gains keys 1 and 2 with the same value.
    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        //setString需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setString", parameterIndex, x, 12);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setString(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setString", i, x,  12);
                }
            }
        }else{
            delegate.setString(parameterIndex, x);
        }

    }

    // Recorded with -2, which equals Types.BINARY; the same array reference goes to the raw map,
    // to the compare map and to the delegate.
    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        //setBytes需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setBytes", parameterIndex, x, -2);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setBytes(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setBytes", i, x, -2);
                }
            }
        }else{
            delegate.setBytes(parameterIndex, x);
        }

    }

    // Recorded with 91, which equals Types.DATE; the calendar-taking overload below follows a
    // different recording path.
    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        //setDate需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setDate", parameterIndex, x, 91);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setDate(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setDate", i, x, 91);
                }
            }
        }else{
            delegate.setDate(parameterIndex, x);
        }



    }

    // Recorded with 92, which equals Types.TIME; otherwise the same flow as the other scalar
    // setters.
    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        //setTime需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setTime", parameterIndex, x, 92);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setTime(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setTime", i, x, 92);
                }
            }
        }else{
            delegate.setTime(parameterIndex, x);
        }

    }

    // Recorded with 93, which equals Types.TIMESTAMP; the Calendar overload reuses this code after
    // shifting the instant.
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        //setTimestamp需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setTimestamp", parameterIndex, x, 93);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setTimestamp(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,
                        "setTimestamp",
                        i,
                        x, 93);
                }
            }
        }else{
            delegate.setTimestamp(parameterIndex, x);
        }

    }

    // Stream pattern shared with the other stream setters: with recording off, the caller's stream
    // goes to the delegate untouched. With it on, the whole stream is read into memory so that it
    // can be both bound and recorded.
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        // This gate reads MultiProperties.getSendCompareService(), whereas the non-stream setters
        // test Transformer.SEND_MQ_TO_COMPARE_SERVER.
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setAsciiStream(parameterIndex, x, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            // Reads to end of stream whatever length says; the caller's stream ends up exhausted
            // but is not closed here.
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            // Closing a ByteArrayInputStream has no effect, so the copy stays readable for the
            // delegate after this block ends.
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                // Binds at the translated caller index; stream setters do not consult
                // bindVariableOrder.
                this.delegate.setAsciiStream(parameterIndex, inputStream, length);
                // base64Flag marks x as Base64 text of the raw bytes. The buffered stream
                // reference is kept on the record as well.
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setAsciiStream")
                    .parameterCount(3)
                    .inputStream(inputStream)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                // Stored in the compare map under the caller index; this setter adds no raw-map
                // entry.
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            // A copy failure happens before the delegate is bound. The failure is logged and
            // rethrown as SQLException with code LTU0007, the index and the cause message.
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }
    // Same buffering as setAsciiStream with an int length, except that the record keeps no stream
    // reference.
    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setUnicodeStream(parameterIndex, x, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                // The in-memory copy replaces the caller's stream, so the delegate reads exactly
                // the bytes that are recorded.
                delegate.setUnicodeStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setUnicodeStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();

                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }

    }

    // Same buffering and gating as setAsciiStream; the record keeps both the Base64 text and the
    // buffered stream reference.
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setBinaryStream(parameterIndex, x, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setBinaryStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBinaryStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .inputStream(inputStream)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // The finally block empties the compare map even when the delegate throws. The raw map and the
    // skip counters are left as they are; addBatch and clearResoures are the places that empty the
    // raw map.
    @Override
    public void clearParameters() throws SQLException {

        try {
            this.delegate.clearParameters();
        } finally {
            if(Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER){
                this.comparePreparedBindingVariables.clear();
            }
        }

    }


    // Binding fans out like the scalar setters, but recording happens once after binding, keyed by
    // the caller index, only under the collection flags, and never in the raw map. targetSqlType
    // is carried as vendorTypeNumber.
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        //setObject需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setObject(i, x, targetSqlType);
                }
            }
        }else{
            delegate.setObject(parameterIndex, x, targetSqlType);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setObject")
                .parameterCount(3)
                .parameterIndex(parameterIndex)
                .x(x)
                .vendorTypeNumber(targetSqlType)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }
    }


    // Records Types.JAVA_OBJECT for any x whatever its runtime class, so the compare side cannot
    // tell the bound type from the code.
    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {

        //setObject需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setObject", parameterIndex,
            x, Types.JAVA_OBJECT);

        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setObject(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setObject", i, x, Types.JAVA_OBJECT);
                }
            }
        }else{
            delegate.setObject(parameterIndex, x);
        }

    }

    // Comparison path: it runs only when SEND_MQ_TO_COMPARE_SERVER is set and
    // MultiplexContext.inValidTraceId returns false for the trace id. needTransform is accepted
    // but does not change which branch runs.
    public boolean execute(boolean needTransform, String traceId) throws SQLException {

        boolean isSendCompareService = Transformer.SEND_MQ_TO_COMPARE_SERVER;
        //进行对比验证
        if(isSendCompareService && !MultiplexContext.inValidTraceId(traceId)){
            // The result object starts with the trace id, both dialects, the database and
            // connection details, and is then filled with the four SQL texts below.
            MultiQueryResultDTO multiQueryResult = MultiplexContext.createMultiQueryResult(
                traceId, connection.getSourceDialect(), connection.getTargetDialect(),
                connection.getDataBase(), connection.getMultiDbTypes(), connection.getConnectionInfo());

            // Business SQL is rendered with the raw values, so it shows what the application bound
            // before any position remapping.
            String bizFullSql = MultiplexContext.buildFullSql(this.bizSql,
                this.getRawPreparedParameters(), multiQueryResult);
            // Transformed SQL is rendered with compare values in list mode, or raw values
            // otherwise, so the values line up with the delegate's placeholders.
            String fullSql = MultiplexContext.buildFullSql(this.transformedPreparedSql,
                this.getPreparedParameters(), multiQueryResult);
            multiQueryResult.setBizSql(bizSql);
            multiQueryResult.setTransformedBizSql(transformedPreparedSql);
            multiQueryResult.setRawBizBindVarReplacedSql(bizFullSql);
            multiQueryResult.setBizBindVarReplacedSql(fullSql);

            // MultiplexContext runs the delegate with the physical connection taken from the
            // wrapper; the empty list and false are fixed arguments on this path.
            return MultiplexContext.executePrepared(this.connection.getDelegate(), this.delegate,
                multiQueryResult, new ArrayList<>(), false, this.syncDataParam);
        } else {
            // Without comparison, or with a rejected trace id, the delegate runs alone and the
            // recorded values go unused.
            return this.delegate.execute();
        }
    }

    @Override
    public boolean execute() throws SQLException {
        // executeQuery and executeUpdate both funnel through here, using the trace id
        // MultiplexContext currently holds.
        return this.execute(true, MultiplexContext.getCurrentTraceId());
    }

    // Closes the given statement when it is non-null, then clears both maps under the collection
    // flags; the delegate is closed only if it is the statement passed in.
    private void clearResoures(Statement currStat) throws SQLException {
        if(currStat!=null) {
            currStat.close();
        }
        if(Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER){
            this.comparePreparedBindingVariables.clear();
            this.rawPreparedBindingVariables.clear();
        }
    }

    @Override
    public void addBatch() throws SQLException {
        // The delegate's batch entry comes first; if it throws, the recorded values stay in place
        // for a retry.
        delegate.addBatch();
        if(Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER){
            // The snapshot comes from the compare map only, sorted by key. Example: after binding
            // indices 1 and 2, the batch list gains one two-element list ordered 1, 2.
            this.comparePreparedBindingVariablesBatch.add(getSortObjectArrayList());
            // Both maps are emptied so the next batch row starts with no carried-over values.
            this.comparePreparedBindingVariables.clear();
            this.rawPreparedBindingVariables.clear();
        }
    }

    // Unlike the other stream setters, this overload gates on SEND_MQ_TO_COMPARE_SERVER rather
    // than MultiProperties.getSendCompareService().
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            delegate.setCharacterStream(parameterIndex, reader, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            // The buffered bytes are read back through InputStreamReader with the platform default
            // charset, and the result is bound in place of the caller's reader.
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setCharacterStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setCharacterStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Records the Ref's base type name as VARCHAR, not the referenced value. x must be non-null
    // because getBaseTypeName is called right after binding. Recording happens in both branches,
    // never in the raw map.
    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        //setRef需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setRef(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setRef", i, x.getBaseTypeName(), Types.VARCHAR);
                }
            }
        }else{
            delegate.setRef(parameterIndex, x);
            MultiplexContext.collectPreparedParameter(
                comparePreparedBindingVariables,"setRef", parameterIndex, x.getBaseTypeName(), Types.VARCHAR);
        }

    }

    // Reads the whole Blob through Utils.blobToByteArrayOutputStream after binding, whatever the
    // collection flags say, so large Blobs are materialised in memory on every call.
    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setBlob(i, x);
                    try {
                        PreparedParameter preparedParameter = PreparedParameter.builder()
                            .methodName("setBlob")
                            .parameterIndex(i)
                            .x(Utils.byteArrayOutputStreamToBase64(Utils.blobToByteArrayOutputStream(x)))
                            .base64Flag(true)
                            .build();
                        // The record names delegate position i but is stored under the caller
                        // index, so when several positions match, later puts replace earlier ones
                        // under that single key.
                        this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
                    } catch (IOException e) {
                        log.error(e.getMessage(), e);
                        throw new SQLException(
                            ErrorMessages.format(ErrorMessages.LTU0007,
                                parameterIndex,
                                e.getMessage()));
                    }
                }
            }
        }else{
            // Non-list branch: binds the caller's Blob object itself and records its full content
            // as Base64.
            delegate.setBlob(parameterIndex, x);
            try {
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBlob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(Utils.blobToByteArrayOutputStream(x)))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
                throw new SQLException(
                    ErrorMessages.format(ErrorMessages.LTU0007,
                        parameterIndex,
                        e.getMessage()));
            }
        }

    }

    // Mirrors setBlob with a Clob. The content is read through Utils.clobToByteArrayOutputStream,
    // and any exception, not just IOException, is wrapped with LTU0007.
    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {

        // setClob需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        if (isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setClob(i, x);
                    try {
                        PreparedParameter preparedParameter = PreparedParameter.builder()
                            .methodName("setClob")
                            .parameterIndex(i)
                            .x(Utils.byteArrayOutputStreamToBase64(
                                Utils.clobToByteArrayOutputStream(x)))
                            .base64Flag(true)
                            .build();
                        this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        throw new SQLException(ErrorMessages.format(ErrorMessages.LTU0007,
                            parameterIndex,
                            e.getMessage()));
                    }
                }
            }
        } else {

            // The Clob is bound first; a read failure afterwards leaves the delegate bound but no
            // record written.
            delegate.setClob(parameterIndex, x);
            try {
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setClob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(Utils.clobToByteArrayOutputStream(x)))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new SQLException(
                    ErrorMessages.format(ErrorMessages.LTU0007,
                        parameterIndex,
                        e.getMessage()));
            }
        }

    }

    // Binds with the usual fan-out, then under the collection flags Java-serialises x.getArray()
    // and records it as Base64.
    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {

        // setArray需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setArray(i, x);
                }
            }
        } else {
            delegate.setArray(parameterIndex, x);
        }
        if(Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER){
            try (
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            ) {
                // getArray must return Serializable content: otherwise writeObject fails, and the
                // catch rethrows after the delegate is already bound.
                Object array = x.getArray();
                objectOutputStream.writeObject(array);
                byte[] serializedArray = byteArrayOutputStream.toByteArray();
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setArray")
                    .parameterIndex(parameterIndex)
                    .x(Base64.getEncoder().encodeToString(serializedArray))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new SQLException(ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
            }
        }
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return delegate.getMetaData();
    }

    // The Calendar is passed unchanged to the delegate and kept on the record. Unlike the
    // two-argument setDate, nothing goes to the raw map and the record is keyed by caller index.
    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {

        // setDate需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setDate(i, x, cal);
                }
            }
        } else {
            delegate.setDate(parameterIndex, x, cal);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setDate")
                .parameterCount(3)
                .parameterIndex(parameterIndex)
                .x(x)
                .calendar(cal)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }
    }

    // Same pattern as setDate with a Calendar: fan-out binding, one compare record keyed by caller
    // index under the flags, no raw entry.
    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {

        // setTime需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (this.isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setTime(i, x, cal);
                }
            }
        } else {
            delegate.setTime(parameterIndex, x, cal);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setTime")
                .parameterCount(3)
                .parameterIndex(parameterIndex)
                .x(x)
                .calendar(cal)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }

    }

    // Example of the shift: with cal in UTC+8 and JVM default UTC, the instant moves by
    // +28,800,000 ms, so 00:00 UTC becomes 08:00 UTC. Both offsets are taken at the original
    // instant.
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {

        // setTimestamp需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        // The calendar's offset is folded into the instant, which is then bound as the plain
        // setTimestamp does, so the calendar is never passed to the delegate.
        Timestamp timestamp = convertToRegularTimestamp(x, cal);
        // The raw map stores the converted timestamp, not the caller's original, so the rendered
        // business SQL shows the shifted value.
        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables, "setTimestamp", parameterIndex, timestamp, 93);
        if(isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setTimestamp(i, timestamp);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables, "setTimestamp", i, timestamp, 93);
                }
            }
        }else{
            delegate.setTimestamp(parameterIndex, timestamp);
        }
    }

    /**
     * Converts a Timestamp in a specific timezone (from clientCalendar)
     * to a Timestamp in the client's local timezone
     *
     * @param originalTimestamp Timestamp in the timezone of clientCalendar
     * @param clientCalendar Calendar with the desired timezone
     * @return Timestamp adjusted to client's local timezone
     */
    public static Timestamp convertToRegularTimestamp(Timestamp originalTimestamp, Calendar clientCalendar) {
        // Calculate timezone offset
        int offsetMillis = clientCalendar.getTimeZone().getOffset(originalTimestamp.getTime());

        // Adjust time to get local time
        long localTimeMillis = originalTimestamp.getTime() + offsetMillis
            - TimeZone.getDefault().getOffset(originalTimestamp.getTime());

        // Create new timestamp with correct time
        return new Timestamp(localTimeMillis);
    }

    // Binds typed nulls with sqlType and typeName in both branches. The record keeps sqlType as
    // vendorTypeNumber but not typeName.
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        if (isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setNull(i, sqlType, typeName);
                }
            }
        } else {
            delegate.setNull(parameterIndex, sqlType, typeName);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setNull")
                .parameterCount(3)
                .parameterIndex(parameterIndex)
                .x(null)
                .vendorTypeNumber(sqlType)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }

    }

    // Records x.toString() with 12, which equals Types.VARCHAR. x must be non-null, because
    // toString runs after the delegate is bound.
    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        //setURL需要忽略自增列卸数AND
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(this.isNeedResetBindVariable()){
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if(bindVariableOrder.get(i-1) == parameterIndex){
                    delegate.setURL(i, x);
                    MultiplexContext.collectPreparedParameter(
                        comparePreparedBindingVariables,"setURL", i, x.toString(), 12);
                }
            }
        }else{
            delegate.setURL(parameterIndex, x);
            MultiplexContext.collectPreparedParameter(
                comparePreparedBindingVariables,"setURL", parameterIndex, x.toString(), 12);
        }
    }

    // Describes the delegate's placeholders, whose count can differ from the caller's view after
    // remapping or skipping.
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return delegate.getParameterMetaData();
    }

    // Records the RowId's toString form as VARCHAR under the caller index, in either mode and only
    // under the flags; x must be non-null when recording.
    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {

        // setRowId需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    delegate.setRowId(i, x);
                }
            }
        } else {
            delegate.setRowId(parameterIndex, x);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            MultiplexContext.collectPreparedParameter(comparePreparedBindingVariables,
                "setRowId",
                parameterIndex,
                x.toString(),
                Types.VARCHAR);
        }

    }


    // The raw entry uses NVARCHAR, while compare entries in list mode use VARCHAR.
    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        // 记录原始参数（未经BindValueReplace替换）
        MultiplexContext.collectPreparedParameter(rawPreparedBindingVariables,
            "setNString",
            parameterIndex,
            value,
            Types.NVARCHAR);
        // Only the two LightDB target dialects get setString instead of setNString; every other
        // target keeps the national-character call.
        boolean isLightDB =
            DbType.LIGHTDB_ORACLE.equals(this.targetDialect) || DbType.LIGHTDB_MYSQL.equals(this.targetDialect);
        if (this.isNeedResetBindVariable()) {
            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {
                    if (isLightDB) {
                        delegate.setString(i, value);
                    } else {
                        delegate.setNString(i, value);
                    }
                    MultiplexContext.collectPreparedParameter(comparePreparedBindingVariables,
                        "setNString",
                        i,
                        value,
                        Types.VARCHAR);
                }
            }
        } else if (isLightDB) {
            // Outside list mode no compare entry is made; getPreparedParameters then reads the
            // NVARCHAR raw entry.
            delegate.setString(parameterIndex, value);
        } else {
            delegate.setNString(parameterIndex, value);
        }
    }

    // Records the buffered text as a plain string with type 12 and no Base64 flag, unlike the
    // long-length setCharacterStream, which records Base64.
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            delegate.setNCharacterStream(parameterIndex, value, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                value)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                // Binds at the caller index with the in-memory copy; bindVariableOrder is not
                // consulted.
                delegate.setNCharacterStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setNCharacterStream")
                    .parameterIndex(parameterIndex)
                    .x(byteArrayOutputStream.toString())
                    .vendorTypeNumber(12)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        }  catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Binds with fan-out, then under the flags reads the whole NClob through
    // Utils.clobToByteArrayOutputStream, which receives it as a Clob, and records Base64.
    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {

        // setNClob需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (this.isNeedResetBindVariable()) {

            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {

                    delegate.setNClob(i, value);

                }
            }

        } else {

            delegate.setNClob(parameterIndex, value);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            try {
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setNClob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(Utils.clobToByteArrayOutputStream(value)))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new SQLException(
                    ErrorMessages.format(ErrorMessages.LTU0007,
                        parameterIndex,
                        e.getMessage()));
            }
        }
    }

    // Reader variant of setClob. It buffers the reader, binds the copy at the caller index, and
    // records Base64 with the length as scaleOrLength.
    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setClob(parameterIndex, reader, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setClob(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setClob")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }

    }

    // Buffers the stream and binds the copy; the length is forwarded to the delegate as given,
    // even if fewer bytes were read.
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setBlob(parameterIndex, inputStream, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(inputStream, byteArrayOutputStream);
            try (InputStream is = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setBlob(parameterIndex, is, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBlob")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Reader variant of setNClob, with the same buffering as setClob(Reader, long).
    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {

        // setNClob需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setNClob(parameterIndex, reader, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setNClob(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setNClob")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Binds with fan-out, then under the flags obtains the XML text for the record through
    // reflection.
    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {

        // setSQLXML需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (this.isNeedResetBindVariable()) {

            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {

                    delegate.setSQLXML(i, xmlObject);
                }
            }
        } else {

            delegate.setSQLXML(parameterIndex, xmlObject);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            try {
                // Get the XML string through the driver's getStringVal method via reflection
                Class<?> xmlObjectClass = xmlObject.getClass();
                // getDeclaredMethod finds only methods declared on the exact runtime class. If
                // that class does not declare getStringVal, the call fails and the catch turns it
                // into an SQLException after binding has already happened.
                Method getStringMethod = xmlObjectClass.getDeclaredMethod("getStringVal");
                getStringMethod.setAccessible(true);
                String xmlString = (String) getStringMethod.invoke(xmlObject);
                MultiplexContext.collectPreparedParameter(comparePreparedBindingVariables, "setSQLXML", parameterIndex,
                        xmlString, Types.SQLXML);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new SQLException(ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
            }
        }
    }

    // Typed variant of setObject: binds with fan-out and records once, keyed by caller index, with
    // targetSqlType as vendorTypeNumber and scaleOrLength kept.
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {

        // setObject需要忽略自增列卸数AND
        parameterIndex = isCancelIndex(parameterIndex);
        if (parameterIndex == 0) {
            return;
        }

        if (this.isNeedResetBindVariable()) {

            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {

                    delegate.setObject(i, x, targetSqlType, scaleOrLength);
                }
            }
        } else {

            delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setObject")
                .parameterCount(4)
                .parameterIndex(parameterIndex)
                .x(x)
                .vendorTypeNumber(targetSqlType)
                .scaleOrLength(scaleOrLength)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }
    }

    // Long-length variant of setAsciiStream. Unlike the int variant, its record keeps no stream
    // reference.
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setAsciiStream(parameterIndex, x, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setAsciiStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setAsciiStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Long-length variant of setBinaryStream; the record holds only the Base64 text and the
    // length.
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setBinaryStream(parameterIndex, x, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setBinaryStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBinaryStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }


    // Long-length variant of setCharacterStream; it gates on
    // MultiProperties.getSendCompareService() and records Base64.
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setCharacterStream(parameterIndex, reader, length);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setCharacterStream(parameterIndex, inputStream, length);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setCharacterStream")
                    .parameterCount(3)
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .scaleOrLength(length)
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Lengthless variant: the delegate reads the in-memory copy to its end, and the record carries
    // no length.
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setAsciiStream(parameterIndex, x);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setAsciiStream(parameterIndex, inputStream);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setAsciiStream")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Lengthless binary variant with the same buffering and Base64 recording as
    // setAsciiStream(int, InputStream).
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setBinaryStream(parameterIndex, x);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(x, byteArrayOutputStream);
            try (InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setBinaryStream(parameterIndex, inputStream);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBinaryStream")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Buffers outside any try block, so no LTU0007 wrapping applies here. The text is recorded as
    // a plain string typed 12 rather than Base64.
    @Override
    public void setCharacterStream(int parameterIndex, Reader value) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setCharacterStream(parameterIndex, value);
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
            value);
        delegate.setCharacterStream(parameterIndex, new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray())));
        PreparedParameter preparedParameter = PreparedParameter.builder()
            .methodName("setCharacterStream")
            .parameterIndex(parameterIndex)
            .x(byteArrayOutputStream.toString())
            .vendorTypeNumber(12)
            .build();
        this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
    }

    // Same shape as setCharacterStream(int, Reader): the buffered copy is bound and the text is
    // recorded as a plain string typed 12.
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setNCharacterStream(parameterIndex, value);
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
            value);
        delegate.setNCharacterStream(parameterIndex, new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray())));
        PreparedParameter preparedParameter = PreparedParameter.builder()
            .methodName("setNCharacterStream")
            .parameterIndex(parameterIndex)
            .x(byteArrayOutputStream.toString())
            .vendorTypeNumber(12)
            .build();
        this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
    }

    // Lengthless Clob from a reader: the buffered copy is bound at the caller index and the text
    // is recorded as Base64.
    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setClob(parameterIndex, reader);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setClob(parameterIndex, inputStream);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setClob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Lengthless Blob from a stream: the stream is fully buffered, the copy is bound and Base64 is
    // recorded.
    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setBlob(parameterIndex, inputStream);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();) {
            copyInputStreamToByteArray(inputStream, byteArrayOutputStream);
            try (InputStream is = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());) {
                delegate.setBlob(parameterIndex, is);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setBlob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // Lengthless NClob from a reader, with the same buffering and Base64 recording as setClob(int,
    // Reader).
    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }
        if(!Transformer.COLLECT_PARAMS && !MultiProperties.getSendCompareService()) {
            delegate.setNClob(parameterIndex, reader);
            return;
        }
        try (ByteArrayOutputStream byteArrayOutputStream = UnisqlCommonUtils.copyReaderToByteArrayOutputStream(
                reader)) {
            Reader inputStream = new InputStreamReader(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            {
                delegate.setNClob(parameterIndex, inputStream);
                PreparedParameter preparedParameter = PreparedParameter.builder()
                    .methodName("setNClob")
                    .parameterIndex(parameterIndex)
                    .x(Utils.byteArrayOutputStreamToBase64(byteArrayOutputStream))
                    .base64Flag(true)
                    .build();
                this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
            }
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SQLException(
                ErrorMessages.format(ErrorMessages.LTU0007,
                    parameterIndex,
                    e.getMessage()));
        }
    }

    // SQLType variant: the SQLType object is kept on the record as targetSqlType rather than as a
    // vendor number.
    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        if (this.isNeedResetBindVariable()) {

            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {

                    delegate.setObject(i, x, targetSqlType, scaleOrLength);
                }
            }
        } else {

            delegate.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setObject")
                .parameterCount(4)
                .parameterIndex(parameterIndex)
                .x(x)
                .targetSqlType(targetSqlType)
                .scaleOrLength(scaleOrLength)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }
    }

    // Three-argument SQLType variant: like the one above, but the record has no scaleOrLength.
    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
        parameterIndex =  isCancelIndex(parameterIndex);
        if(parameterIndex == 0){
            return;
        }

        if (this.isNeedResetBindVariable()) {

            for (int i = 1; i <= bindVariableOrder.size(); i++) {
                if (bindVariableOrder.get(i - 1) == parameterIndex) {

                    delegate.setObject(i, x, targetSqlType);
                }
            }
        } else {

            delegate.setObject(parameterIndex, x, targetSqlType);
        }
        if (Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER) {
            PreparedParameter preparedParameter = PreparedParameter.builder()
                .methodName("setObject")
                .parameterCount(3)
                .parameterIndex(parameterIndex)
                .x(x)
                .targetSqlType(targetSqlType)
                .build();
            this.comparePreparedBindingVariables.put(parameterIndex, preparedParameter);
        }
    }

    @Override
    public long executeLargeUpdate() throws SQLException {
        // Goes straight to the delegate, bypassing execute(), so the comparison path never runs
        // for large updates.
        return this.delegate.executeLargeUpdate();
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // Uses the parent's batch execution; comparePreparedBindingVariablesBatch is not read in
        // this class.
        return super.executeBatch();
    }

    @Override
    public void clearBatch() throws SQLException {
        // The finally block empties the recorded batch snapshots even if the parent's clearBatch
        // throws.
        try {
            super.clearBatch();
        } finally {
            if(Transformer.COLLECT_PARAMS || Transformer.SEND_MQ_TO_COMPARE_SERVER){
                this.comparePreparedBindingVariablesBatch.clear();
            }
        }
    }

    // Returns the compare-map values in ascending key order as a fresh list; an empty map gives an
    // empty list.
    public ArrayList<PreparedParameter> getSortObjectArrayList(){
        List<Map.Entry<Integer, PreparedParameter>> entryList = new ArrayList<>(
            this.comparePreparedBindingVariables.entrySet());
        Collections.sort(entryList, Comparator.comparingInt(Map.Entry::getKey));
        ArrayList<PreparedParameter> x = new ArrayList<>();
        for (Map.Entry<Integer, PreparedParameter> entry : entryList) {
            x.add(entry.getValue());
        }
        return x;
    }


    private void copyInputStreamToByteArray(InputStream input, ByteArrayOutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; the input stream is neither closed nor
        // reset.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // Extracts each record's x in key order. The cast to T is unchecked, so a wrong T only fails
    // where the caller uses an element.
    private <T> ArrayList<T> getSortValueArrayList() {
        List<Map.Entry<Integer, PreparedParameter>> entryList = new ArrayList<>(
            this.comparePreparedBindingVariables.entrySet());
        Collections.sort(entryList, Comparator.comparingInt(Map.Entry::getKey));
        ArrayList<T> arrayList = new ArrayList<>();
        for (Map.Entry<Integer, PreparedParameter> entry : entryList) {
            arrayList.add((T) entry.getValue().getX());
        }
        return arrayList;
    }

    public List<PreparedParameter> getPreparedParameters() {
        // List mode returns values keyed by delegate position; otherwise it returns raw values
        // keyed by caller index, because in that mode scalar setters bind at the caller index.
        Collection<PreparedParameter> values = isNeedResetBindVariable() ?
            comparePreparedBindingVariables.values() : rawPreparedBindingVariables.values();
        // The list is a new copy, so callers may change it without touching the map, though the
        // PreparedParameter objects are shared.
        return new ArrayList<>(values);
    }

    /**
     * 获取未经BindValueReplace替换的原始参数值
     * @return 原始参数列表
     */
    public List<PreparedParameter> getRawPreparedParameters() {
        // Raw values come out in ascending caller-index order, since the TreeMap keeps its keys
        // sorted.
        Collection<PreparedParameter> values = rawPreparedBindingVariables.values();
        return new ArrayList<>(values);
    }

    // Registers return positions only when the source dialect is ORACLE, the count is positive and
    // the delegate is an OraclePreparedStatement; otherwise it does nothing.
    protected static void registerReturnParameter(DbType sourceDialect,  PreparedStatement delegate, Integer returnCount) throws SQLException {
        if (sourceDialect == DbType.ORACLE && returnCount != null && returnCount > 0 && delegate instanceof OraclePreparedStatement){
            OraclePreparedStatement stmt = (OraclePreparedStatement) delegate;
            // Positions 1 through returnCount are all registered as VARCHAR; for example, a count
            // of 2 registers positions 1 and 2.
            for (int i = 1; i <= returnCount; i++) {
                stmt.registerReturnParameter(i, java.sql.Types.VARCHAR);
            }
        }
    }

}
