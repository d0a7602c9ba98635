/*
 * Turns Debezium-style change records read from Kafka into insert, update or delete statements on
 * a target database, then hands each statement to a sync handle. parse reads the payload's op to
 * pick a builder. Each builder takes the table and columns from the record's schema, checks the
 * names against an identifier pattern, and binds values by each column's type and logical name.
 * The pooled connection and the current statement are fields that parse, the builders and
 * fillPrepareStatement all share, so the connection must be fetched before building and parse
 * calls must not overlap. The handler registers itself under "DML" once Spring has set it up.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.parse.handle;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.wellebex.lightdb.dts.ltdts_mysql.dto.DebeziumColumn;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.AbstractFormatParse;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.FormatParseHandleFactory;
import com.wellebex.lightdb.dts.ltdts_mysql.sync.IDataSync;
import com.wellebex.lightdb.dts.ltdts_mysql.sync.SyncHandleFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DMLFormatParseHandle extends AbstractFormatParse {

    private final Logger logger = LoggerFactory.getLogger(DMLFormatParseHandle.class);

    /**
     * A name must start with a letter or underscore, followed by letters, digits, underscores or
     * dollar signs. For example "order_2" passes, while "my-table" and "a b" do not. Table and
     * column names are put into the SQL unquoted.
     */
    private static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_$]*");

    private DruidDataSource druidDataSource;

    @Autowired
    public DMLFormatParseHandle(DruidDataSource druidDataSource) {
        this.druidDataSource = druidDataSource;
    }


    /**
     * One connection is kept and reused across records until the target closes it; it is fetched
     * lazily on the first record.
     */
    private DruidPooledConnection conn = null;

    /**
     * Holds the statement for the current record only. The builders assign it and
     * fillPrepareStatement binds into it, so building and filling must happen in that order on the
     * same record.
     */
    private PreparedStatement preparedStatement = null;

    /**
     * Taken from SyncHandleFactory under "LT" on the first record that reaches the sync step, then
     * reused for later records.
     */
    private IDataSync syncHandle;


    @Override
    public void parse(ConsumerRecord<String, String> consumerRecord) {
        // When isClosed finds the kept connection closed, it has already returned it to the pool,
        // and a new connection is fetched before any statement is prepared.
        if (conn == null || isClosed(conn)) {
            conn = getConn();
        }
        // A value that parses to null is only logged, and nothing is synced for it. Each builder
        // parses the value again on its own.
        JSONObject valueObject = (JSONObject) JSON.parse(consumerRecord.value(), new Feature[0]);
        if (valueObject != null) {
            try {
                // Cleared so the finally block cannot close the previous record's statement a
                // second time when this record builds nothing.
                preparedStatement = null;
                JSONObject payload = valueObject.getJSONObject("payload");
                logger.info("分类[{}] 主题[{}] offset[{}] -> {}", "DML", consumerRecord.topic(), consumerRecord.offset(), payload.toJSONString());
                // Only "c", "u" and "d" build a statement. Any other op reaches startSync with the
                // field still null.
                String op = payload.getString("op");
                if ("c".equals(op)) { //新增
                    preparedStatement = buildInsertStatement(consumerRecord);
                } else if ("u".equals(op)) { //更新
                    preparedStatement = buildUpdateStatement(consumerRecord);
                } else if ("d".equals(op)) { //删除
                    preparedStatement = buildDeleteStatement(consumerRecord);
                }
                if (syncHandle == null) {
                    syncHandle = SyncHandleFactory.getHandle("LT");
                }
                // The statement is closed as soon as this call returns, so the sync handle has to
                // run it within the call.
                syncHandle.startSync(preparedStatement);
            } finally {
                try {
                    if (preparedStatement != null) {
                        // A failure to close is only logged, so it does not stop the record from
                        // counting as processed.
                        preparedStatement.close();
                    }
                } catch (SQLException e) {
                    logger.error("dml preparedStatement close出错", e);
                }
            }
        } else {
            logger.info("分类[{}] 主题[{}] offset[{}] -> {}", "DML", consumerRecord.topic(),
                    consumerRecord.offset(), "value为空");
        }
    }

    private PreparedStatement buildInsertStatement(ConsumerRecord<String, String> consumerRecord){
        // Every column of the row schema is inserted, in schema order, and bound from the after
        // image.
        JSONObject valueObject = (JSONObject) JSON.parse(consumerRecord.value(), new Feature[0]);
        List<DebeziumColumn> allColumnList = getAllColumnList(valueObject, null);
        JSONObject payload = valueObject.getJSONObject("payload");
        String table = payload.getJSONObject("source").getString("table");
        JSONObject after = payload.getJSONObject("after");
        //insert into test(id, name, age) values(?, ?, ?)
        StringBuilder sb = new StringBuilder();
        // identifier throws IllegalArgumentException on a bad table or column name, and that
        // exception leaves parse after the finally block runs.
        sb.append("insert into ").append(identifier(table)).append("(");
        for (int i = 0; i < allColumnList.size(); i++) {
            DebeziumColumn column = allColumnList.get(i);
            sb.append(identifier(column.getField()));
            if (i != allColumnList.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(") ").append("values(");
        for (int i = 0; i < allColumnList.size(); i++) {
            sb.append("?");
            if (i != allColumnList.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(")");

        String sql = sb.toString();
        logger.info("insertStatement: {}", sql);

        //preparedStatement填充
        try {
            // A SQLException is rethrown, so the record is not acknowledged and is redelivered.
            preparedStatement = conn.prepareStatement(sql);
            // Binds into the statement just assigned to the field: placeholder i takes column i-1
            // of the list.
            fillPrepareStatement(allColumnList, after);
        } catch (SQLException e) {
            logger.error("LightDB prepareStatement error", e);
            throw new RuntimeException(e);
        }
        return preparedStatement;
    }

    private PreparedStatement buildUpdateStatement(ConsumerRecord<String, String> consumerRecord){
        //获取主键信息
        List<DebeziumColumn> keyColumnList = getKeyColumnList(consumerRecord);
        Set<String> keyColumnNameSet = new HashSet<>();
        // Collecting to a list only forces the map step to run, and that step is what fills
        // keyColumnNameSet with the key field names.
        keyColumnList.stream().map(keyColumn -> keyColumnNameSet.add(keyColumn.getField())).collect(Collectors.toList());
        JSONObject valueObject = (JSONObject) JSON.parse(consumerRecord.value(), new Feature[0]);
        JSONObject payload = valueObject.getJSONObject("payload");

        //获取需要更新不包含主键的字段
        List<DebeziumColumn> allColumnNoKeyList = getAllColumnList(valueObject, keyColumnNameSet);
        String table = payload.getJSONObject("source").getString("table");
        JSONObject after = payload.getJSONObject("after");

        //update test set name = ?, age = ? where id = ?
        List<DebeziumColumn> psAllColumnList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(identifier(table)).append(" set ");
        for (int i = 0; i < allColumnNoKeyList.size(); i++) {
            DebeziumColumn column = allColumnNoKeyList.get(i);
            sb.append(identifier(column.getField())).append(" = ?");
            if (i != allColumnNoKeyList.size() - 1) {
                sb.append(", ");
            }
            psAllColumnList.add(column);
        }
        sb.append(" where ");
        for (int i = 0; i < keyColumnList.size(); i++) {
            DebeziumColumn keyColumn = keyColumnList.get(i);
            sb.append(identifier(keyColumn.getField())).append(" = ?");
            if (i != keyColumnList.size() - 1) {
                sb.append(" and ");
            }
            psAllColumnList.add(keyColumn);
        }

        String sql = sb.toString();
        logger.info("updateStatement: {}", sql);

        try {
            preparedStatement = conn.prepareStatement(sql);
            // The key values for the where clause also come from the after image, not from the
            // record key. For example, an after image with id=7 binds 7 to "where id = ?".
            fillPrepareStatement(psAllColumnList, after);
        } catch (SQLException e) {
            logger.error("LightDB prepareStatement error", e);
            throw new RuntimeException(e);
        }
        return preparedStatement;
    }

    private PreparedStatement buildDeleteStatement(ConsumerRecord<String, String> consumerRecord){
        // Unlike insert and update, delete takes both the table name and the key values from the
        // record key, using the key's schema name and its payload.
        JSONObject keyObject = (JSONObject) JSON.parse(consumerRecord.key(), new Feature[0]);
        JSONObject schema = keyObject.getJSONObject("schema");
        String name = schema.getString("name");
        // A schema name with fewer than three dot-separated parts makes split[2] throw
        // ArrayIndexOutOfBoundsException.
        String[] split = name.split("\\.");
        //0:connect 1:db 2:table 3:key
        String table = split[2];

        List<DebeziumColumn> keyColumnList = getKeyColumnList(consumerRecord);
        StringBuilder sb = new StringBuilder();
        sb.append("delete from ").append(identifier(table)).append(" where ");
        for (int i = 0; i < keyColumnList.size(); i++) {
            DebeziumColumn column = keyColumnList.get(i);
            sb.append(identifier(column.getField())).append(" = ?");
            if (i != keyColumnList.size() - 1) {
                sb.append(" and ");
            }
        }
        String sql = sb.toString();
        logger.info("deleteStatement: {}", sql);

        // The key payload maps each key field name to its value.
        JSONObject payload = keyObject.getJSONObject("payload");
        try {
            preparedStatement = conn.prepareStatement(sql);
            for (int i = 1; i <= keyColumnList.size(); i++) {
                DebeziumColumn column = keyColumnList.get(i - 1);
                String type = column.getType();
                // Only int16, int32, string, int64 and bytes keys are bound; any other type leaves
                // its placeholder unset.
                switch (type) {
                    //Short与Integer(在JSON中就是int32)
                    case "int16":
                    case "int32":
                        // getIntValue returns 0 for a missing or null field, so such a key binds 0
                        // rather than SQL NULL. The int64 case behaves the same way.
                        int int32Val = payload.getIntValue(column.getField());
                        preparedStatement.setInt(i, int32Val);
                        break;
                    case "string":
                        String strVal = payload.getString(column.getField());
                        preparedStatement.setString(i, strVal);
                        break;
                    case "int64":
                        long int64Val = payload.getLongValue(column.getField());
                        preparedStatement.setLong(i, int64Val);
                        break;
                    //Decimal
                    case "bytes":
                        if ("org.apache.kafka.connect.data.Decimal".equals(column.getName())) {
                            // Base64 encoded like a Decimal column, scaled by the key field's scale.
                            byte[] bytes = Base64.getDecoder().decode(payload.getString(column.getField()));
                            preparedStatement.setBigDecimal(i, new BigDecimal(new BigInteger(bytes), Integer.parseInt(column.getParameters().get("scale"))));
                        } else {
                            preparedStatement.setBytes(i, payload.getBytes(column.getField()));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (SQLException e) {
            logger.error("LightDB prepareStatement error", e);
            throw new RuntimeException(e);
        }
        return preparedStatement;
    }

    /**
     * Binds each column to placeholder i, starting at 1, from column i-1 of the list. The value
     * comes from the after image by field name, and the setter is chosen by the column's type and,
     * for logical types, by its schema name.
     */
    private void fillPrepareStatement(List<DebeziumColumn> allColumnList, JSONObject after) throws SQLException {
        for (int i = 1; i <= allColumnList.size(); i++) {
            DebeziumColumn column = allColumnList.get(i - 1);
            String type = column.getType();
            // A null value binds SQL NULL whatever the type, instead of 0 or the epoch.
            if (after.get(column.getField()) == null) {
                preparedStatement.setObject(i, null);
                continue;
            }
            switch (type) {
                //Short
                case "int16":
                    // int16 values are read and bound as int.
                    int int16Val = after.getIntValue(column.getField());
                    preparedStatement.setInt(i, int16Val);
                    break;
                //Integer在JSON中就是int32
                case "int32":
                    if ("io.debezium.time.Date".equals(column.getName())) {
                        int int32Val = after.getIntValue(column.getField());
                        // The int32 value counts days since the epoch.
                        preparedStatement.setDate(i, Date.valueOf(LocalDate.ofEpochDay(int32Val)));
                    } else {
                        int int32Val = after.getIntValue(column.getField());
                        preparedStatement.setInt(i, int32Val);
                    }
                    break;
                //Float与Double
                case "float":
                case "double":
                    // A float column is widened and bound as a double.
                    double doubleVal = after.getDoubleValue(column.getField());
                    preparedStatement.setDouble(i, doubleVal);
                    break;
                case "boolean":
                    preparedStatement.setBoolean(i, after.getBooleanValue(column.getField()));
                    break;
                //Decimal
                case "bytes":
                    if ("org.apache.kafka.connect.data.Decimal".equals(column.getName())) {
                        String base64Value = after.getString(column.getField());

                        // The Base64 text is ASCII, so its platform-charset bytes decode the same
                        // as the string would.
                        final byte[] bytes = base64Value.getBytes();
                        // The scale comes from the field's schema parameters, e.g. bytes encoding
                        // 12345 with scale 2 bind as 123.45.
                        final int scale = Integer.parseInt(column.getParameters().get("scale"));
                        BigDecimal bigDecimal = new BigDecimal(new BigInteger(Base64.getDecoder().decode(bytes)), scale);
                        preparedStatement.setBigDecimal(i, bigDecimal);
                    } else {
                        byte[] byteArr = after.getBytes(column.getField());
                        preparedStatement.setBytes(i, byteArr);
                    }
                    break;
                case "string":
                    //格式时间("2022-03-28T16:40:25.000Z")
                    if ("io.debezium.time.ZonedTimestamp".equals(column.getName())) {
                        String strVal = after.getString(column.getField());
                        // An empty string binds a null timestamp. A null value never gets this
                        // far, because the check above already bound it.
                        if(StrUtil.isNotEmpty(strVal)) {
                            ZonedDateTime zonedDateTime = ZonedDateTime.parse(strVal);
                            // toLocalDateTime keeps the wall time written in the string's own
                            // zone. A value ending in Z therefore binds its UTC clock time
                            // unchanged, because Timestamp.valueOf reads that time in the JVM's
                            // zone.
                            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
                            Timestamp timestamp = Timestamp.valueOf(localDateTime);
                            preparedStatement.setTimestamp(i, timestamp);
                        }else {
                            preparedStatement.setTimestamp(i, null);
                        }
                    } else if ("io.debezium.data.Enum".equals(column.getName())) {
                        String strVal = after.getString(column.getField());
                        preparedStatement.setObject(i, null);
                        
                    } else if ("io.debezium.data.Json".equals(column.getName())) {
                        preparedStatement.setObject(i, null);
                    } else {
                        String strVal = after.getString(column.getField());
                        //判断是否为小数
                        if (NumberUtil.isNumber(strVal) && strVal.contains(".")) {
                            BigDecimal bigDecimal = new BigDecimal(strVal);
                            preparedStatement.setBigDecimal(i, bigDecimal);
                        } else {
                            preparedStatement.setString(i, strVal);
                        }
                    }
                    break;
                case "int64":
                    //("batch_date": 1648425600000)
                    if ("io.debezium.time.Timestamp".equals(column.getName())) {
                        long longValue = after.getLongValue(column.getField());
                        // The long counts milliseconds since the epoch.
                        Timestamp timestamp = new Timestamp(longValue);
                        preparedStatement.setTimestamp(i, timestamp);
                    } else if ("io.debezium.time.MicroTime".equals(column.getName())) {   //"check_on": 31399165894
                        // For example, 31399165894 microseconds is 31399 seconds past midnight,
                        // which is 08:43:19. Time.valueOf(LocalTime) drops the fractional part.
                        long longValue = after.getLongValue(column.getField());
                        // The value counts microseconds past midnight.
                        preparedStatement.setTime(i, Time.valueOf(LocalTime.ofNanoOfDay(longValue * 1000)));
                    } else {
                        // Any other int64 column, without one of these logical names, binds as a
                        // plain long.
                        long int64Val = after.getLongValue(column.getField());
                        preparedStatement.setLong(i, int64Val);
                    }
                    break;
                // Unknown types leave their placeholder unbound unless the value is null.
                default:
                    break;
            }
        }
    }

    private List<DebeziumColumn> getKeyColumnList(ConsumerRecord<String, String> consumerRecord) {
        // Each field of the key schema becomes one key column, in schema order. That order is also
        // the placeholder order of the where clause in update and delete.
        JSONObject keyObject = (JSONObject) JSON.parse(consumerRecord.key(), new Feature[0]);

        JSONObject schema = keyObject.getJSONObject("schema");
        JSONArray fields = schema.getJSONArray("fields");

        //DebeziumColumn中全部为KEY
        List<DebeziumColumn> keyColumnList = new ArrayList<>();
        JSONObject jsonObject = null;
        DebeziumColumn debeziumColumn = null;
        for (int i = 0; i < fields.size(); i++) {
            jsonObject = fields.getJSONObject(i);
            debeziumColumn = jsonObject.toJavaObject(DebeziumColumn.class);
            keyColumnList.add(debeziumColumn);
        }
        return keyColumnList;
    }

    /**
     * Reads the nested field list of the first field of the value schema, which is used as the
     * row's column list. A non-null name set removes those columns: for example the set {id} turns
     * id, name, age into name, age. A null set keeps every column.
     */
    private List<DebeziumColumn> getAllColumnList(JSONObject valueObject, Set<String> keyColumnNameSet){
        JSONArray jsonArray = valueObject.getJSONObject("schema").getJSONArray("fields");
        JSONArray fields = jsonArray.getJSONObject(0).getJSONArray("fields");

        //获取全部列信息
        List<DebeziumColumn> allColumnList = new ArrayList<>();
        JSONObject jsonObject = null;
        DebeziumColumn debeziumColumn = null;
        for (int i = 0; i < fields.size(); i++) {
            jsonObject = fields.getJSONObject(i);
            if (keyColumnNameSet == null) {
                debeziumColumn = jsonObject.toJavaObject(DebeziumColumn.class);
                allColumnList.add(debeziumColumn);
            } else {
                //去掉keyColumn的字段
                if (!keyColumnNameSet.contains(jsonObject.getString(("field")))) {
                    debeziumColumn = jsonObject.toJavaObject(DebeziumColumn.class);
                    allColumnList.add(debeziumColumn);
                }
            }
        }
        return allColumnList;
    }

    private String identifier(String name) {
        // A null or non-matching name throws IllegalArgumentException before any SQL is prepared
        // for the record.
        if (name == null || !IDENTIFIER_PATTERN.matcher(name).matches()) {
            throw new IllegalArgumentException("非法标识符: " + name);
        }
        return name;
    }

    /**
     * Assigns the field itself as well as returning the pooled connection, so the caller's
     * assignment stores the same object.
     */
    private DruidPooledConnection getConn() {
        try {
            conn = druidDataSource.getConnection();
        } catch (SQLException e) {
            logger.error("DruidPooledConnection.getConnection error", e);
            // 需要中断程序 不再继续消费了
            throw new RuntimeException(e);
        }
        return conn;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Runs once Spring has built this bean, after which
        // FormatParseHandleFactory.getHandle("DML") returns this instance.
        FormatParseHandleFactory.regiestHandle("DML",this);
    }
}
