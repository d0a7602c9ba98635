/*
 * Converts between Java values and SQL text for an Oracle target, covering Oracle-specific column
 * types as well as standard ones. getValueBySqlType reads one column of the current row into a
 * display string: numbers lose trailing zeros and exponents, timestamps are rendered at a fixed
 * offset, intervals use the driver's own text, and large objects are read through CommonUtils.
 * formatParameter goes the other way, turning a parameter into literal text keyed by type code.
 * Before either method is used, the constructor records the dialect, fetches matching credentials
 * from MultiplexJdbcConfig and loads column metadata through AbstractActuator.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.oracle;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLXML;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import oracle.jdbc.OracleTypes;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Oracle19Actuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(Oracle19Actuator.class);

    /**
     * 构造方法
     */
    public Oracle19Actuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        // dbDialect is set before the lines below call getTargetDbDialect() for the credential
        // lookup and metadata load.
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());

        AbstractActuator.loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }

    /**
     * 获取指定类型的值
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
        // i is zero-based, and every read uses column i + 1. SQL NULL and any exception (logged,
        // not rethrown) both leave the empty string unless a branch had already assigned result,
        // so callers cannot tell a failure from an empty value.
        int sql_type = 0;
        String result = "";
        try {
            sql_type = resultSetMetaData.getColumnType(i + 1);
            switch (sql_type) {
                case java.sql.Types.CHAR:
                case java.sql.Types.VARCHAR:

                    result = resultSet.getString(i + 1);
                    break;
                case java.sql.Types.NUMERIC:
                case java.sql.Types.DECIMAL:
                    BigDecimal decimalValue = resultSet.getBigDecimal(i + 1);
                    if (decimalValue != null){
                        // 5.2500 becomes 5.25, and 1000 strips to 1E+3, yet toPlainString prints
                        // 1000.
                        result = decimalValue.stripTrailingZeros().toPlainString();
                    }
                    break;
                case java.sql.Types.INTEGER:
                    //此处为int类型,INTEGER之类
                    int intValue = resultSet.getInt(i + 1);
                    // getInt returns 0 for NULL, so wasNull() keeps a NULL as the empty string.
                    if (!resultSet.wasNull()) {
                        result = String.valueOf(intValue);
                    }
                    break;
                //此处为float
                case java.sql.Types.FLOAT: {//float数据类型就是采用科学计数法存储数据的，因此float类型的数据的取值范围是 -3.40E+38 到 3.40E+38
                    float floatValue = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull()) {
                        // Float.toString gives the shortest decimal form, so 0.1f prints as 0.1.
                        // NaN or infinity cannot become a BigDecimal and ends in the catch block.
                        result = new BigDecimal(Float.toString(floatValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

                case java.sql.Types.DOUBLE: {
                    double doubleValue = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull()) {
                        result = new BigDecimal(Double.toString(doubleValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

                case java.sql.Types.TIMESTAMP: {
                    Timestamp timestamp = resultSet.getTimestamp(i + 1);
                    if (timestamp != null) {
                        // A Timestamp carries no offset, so the instant is shown at a fixed +08:00
                        // whatever the JVM zone: an instant at 00:00:00 UTC prints as 08:00:00.000
                        // +08:00.
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        // SSS keeps milliseconds only, so finer fractional seconds are dropped
                        // from the text.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;
                }
                case oracle.jdbc.OracleTypes.TIMESTAMPTZ: {
                    // Timestamp has no field for a zone stored with the value, so this output is
                    // always rendered at +08:00, like plain TIMESTAMP.
                    Timestamp timestampWithZ = resultSet.getTimestamp(i + 1);
                    if (timestampWithZ != null) {
                        //转成时间样式
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestampWithZ.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;

                }
                case oracle.jdbc.OracleTypes.TIMESTAMPLTZ: {
                    // Rendered at offset zero, for which the XXX pattern prints Z, so the text
                    // ends in " Z" rather than +00:00.
                    Timestamp localTimestamp = resultSet.getTimestamp(i + 1);
                    if (localTimestamp != null) {
                        //转成时间样式
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(localTimestamp.toInstant(), ZoneOffset.ofHours(0));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;
                }
                // CommonUtils receives the zero-based i, not i + 1, together with the current
                // result.
                case oracle.jdbc.OracleTypes.BLOB: {
                    //获取Blob值
                    result = CommonUtils.getBlobValue(resultSet, i, result);
                    break;
                }

                //'5-9'表示 5年零9个月
                case oracle.jdbc.OracleTypes.INTERVALYM: {
                    // getObject is cast to the driver's INTERVALYM. Any other object type throws
                    // ClassCastException, which the catch logs.
                    INTERVALYM intervalYM = (INTERVALYM) resultSet.getObject(i + 1);
                    if (intervalYM != null) {
                        result = intervalYM.stringValue();
                    }
                    break;
                }
                //'idds;hh24:mi:ss.ff'
                case oracle.jdbc.OracleTypes.INTERVALDS:{
                    INTERVALDS intervalDS = (INTERVALDS) resultSet.getObject(i + 1);
                    if (intervalDS != null) {
                        result = intervalDS.stringValue();
                    }
                    break;
                }
                // BINARY_DOUBLE and BINARY_FLOAT use the same shortest-decimal conversion as
                // DOUBLE and FLOAT, with wasNull() guarding the primitive read.
                case oracle.jdbc.OracleTypes.BINARY_DOUBLE:{
                    double binaryDouble = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull()) {
                        result = new BigDecimal(Double.toString(binaryDouble)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case oracle.jdbc.OracleTypes.BINARY_FLOAT:{
                    float binaryFloat = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull()) {
                        result = new BigDecimal(Float.toString(binaryFloat)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

                case oracle.jdbc.OracleTypes.CLOB: {
                    // 获取CLOB值
                    result = CommonUtils.getClobValue(resultSet, i, result);
                    break;
                }

                case oracle.jdbc.OracleTypes.NCLOB: {
                    // 获取NCLOB值
                    result = CommonUtils.getNclobValue(resultSet, i, result);
                    break;
                }

                // XMLType columns arrive as SQLXML, and getString returns the XML value as text.
                case java.sql.Types.SQLXML: {
                    //SYS.XMLTYPE
                    SQLXML xmlValue = resultSet.getSQLXML(i + 1);
                    if (xmlValue != null) {
                        result = xmlValue.getString();
                    }
                    break;
                }
                default:
                    // Unlisted codes such as DATE and BIGINT are read as text with getString.
                    result = resultSet.getString(i + 1);
                    break;
            }
            if (result == null){
                result = "";
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return result;
    }

    /**
     * 格式化SQL参数
     */
    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        String rs = null;

        // Builds literal text, not a bind value, so branches that call toString() need a non-null
        // parameter.
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                // Single quotes are doubled inside the literal: it's becomes 'it''s'.
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;

            case Types.TIMESTAMP:
                rs = CommonUtils.getTimeStampString(parameter);
                break;

            case OracleTypes.INTERVALDS:
            case OracleTypes.INTERVALYM:
                // Interval values are written bare with their toString() text, without quotes.
                rs = parameter.toString();
                break;

            case OracleTypes.TIMESTAMPLTZ:
                // Written unquoted via toString(), unlike TIMESTAMPTZ, which goes through
                // CommonUtils.
                rs = parameter.toString();
                break;

            case OracleTypes.TIMESTAMPTZ:
                rs = CommonUtils.getTimeStampWithTimeZoneString(parameter);
                break;

            case Types.DATE:
                rs = CommonUtils.getDateString(parameter);
                break;

            // Numeric codes are emitted bare. DECIMAL is absent, so it reaches the default and is
            // quoted.
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                //数值类型
                rs = parameter.toString();
                break;
            case Types.BLOB:
                rs = CommonUtils.getBlobString(parameter);
                break;
            case Types.CLOB:
                rs = CommonUtils.getClobString(parameter);
                break;
            case Types.LONGVARBINARY:
                rs = CommonUtils.getLongRawString(parameter);
                break;

            case Types.VARBINARY:
                rs = CommonUtils.getRawString(parameter);
                break;

            case OracleTypes.BINARY_FLOAT:
            case OracleTypes.BINARY_DOUBLE:
                // String.valueOf, unlike toString(), turns a null parameter into the text null
                // instead of throwing.
                rs = String.valueOf(parameter);
                break;
            default:
                //字符串类型
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;
        }
        return rs;

    }


}
