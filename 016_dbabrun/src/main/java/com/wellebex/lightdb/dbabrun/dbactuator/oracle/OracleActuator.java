/*
 * Maps data for an Oracle target in two directions, handling driver-specific codes from
 * OracleTypes next to java.sql.Types. Reading with getValueBySqlType yields one string per column:
 * numeric text without trailing zeros or exponent, timestamps formatted at a fixed offset,
 * interval and XML values as driver text, and LOBs through CommonUtils helpers. Writing with
 * formatParameter produces literal SQL text chosen by type code. The constructor must first store
 * the dialect; it then resolves credentials from MultiplexJdbcConfig and loads column metadata via
 * AbstractActuator.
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

public class OracleActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(OracleActuator.class);

    /**
     * 构造方法
     */
    public OracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {

        // Stored ahead of the two getTargetDbDialect() calls below, which select the credentials
        // and the metadata to load.
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());

        AbstractActuator.loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }

    /**
     * 获取指定类型的值
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
        // Takes a zero-based column index and reads column i + 1. NULLs yield the empty string.
        // Errors are logged and swallowed, leaving the empty string unless result was already
        // assigned, so a failed read looks the same as an empty value.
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
                        // 7.000 becomes 7 and 0.50 becomes 0.5, while toPlainString keeps 2E+3 as
                        // 2000.
                        result = decimalValue.stripTrailingZeros().toPlainString();
                    }
                    break;
                case java.sql.Types.INTEGER:
                    //此处为int类型,INTEGER之类
                    int intValue = resultSet.getInt(i + 1);
                    // A NULL reads as 0 through getInt, and wasNull() stops it from being reported
                    // as a zero.
                    if (!resultSet.wasNull()) {
                        result = String.valueOf(intValue);
                    }
                    break;
                //此处为float
                case java.sql.Types.FLOAT: {//float数据类型就是采用科学计数法存储数据的，因此float类型的数据的取值范围是 -3.40E+38 到 3.40E+38
                    float floatValue = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull()) {
                        // Converting through Float.toString keeps 0.1f as 0.1 instead of its exact
                        // binary value. NaN or infinity throws in the BigDecimal constructor and
                        // lands in the catch.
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
                        // The instant is rendered at a fixed +08:00, independent of the JVM zone:
                        // 00:00:00 UTC becomes 08:00:00.000 +08:00.
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        // The pattern keeps only milliseconds, so digits beyond SSS are lost.
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;
                }
                case oracle.jdbc.OracleTypes.TIMESTAMPTZ: {
                    // A Timestamp holds no zone, so any zone stored in the column is not kept, and
                    // the text always shows +08:00.
                    Timestamp timestampWithZ = resultSet.getTimestamp(i + 1);
                    if (timestampWithZ != null) {
                        //转成时间样式
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestampWithZ.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;

                }

                // Formatted at offset zero, where XXX prints Z, so the string ends in " Z" instead
                // of a numeric offset.
                case oracle.jdbc.OracleTypes.TIMESTAMPLTZ: {
                    Timestamp localTimestamp = resultSet.getTimestamp(i + 1);
                    if (localTimestamp != null) {
                        //转成时间样式
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(localTimestamp.toInstant(), ZoneOffset.ofHours(0));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        result = offsetDateTime.format(formatter);
                    }
                    break;
                }
                // The helper is given the zero-based i rather than i + 1, along with the current
                // result.
                case oracle.jdbc.OracleTypes.BLOB: {
                    //获取Blob值
                    result = CommonUtils.getBlobValue(resultSet, i, result);
                    break;
                }

                //'5-9'表示 5年零9个月
                case oracle.jdbc.OracleTypes.INTERVALYM: {
                    // A getObject value of another type than INTERVALYM fails the cast with
                    // ClassCastException, which is caught and logged.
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
                // The binary floating types share the DOUBLE and FLOAT conversion: a wasNull()
                // check, then shortest-decimal text without an exponent.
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

                // SQLXML.getString gives the whole XML value as a string.
                case java.sql.Types.SQLXML: {
                    //SYS.XMLTYPE
                    SQLXML xmlValue = resultSet.getSQLXML(i + 1);
                    if (xmlValue != null) {
                        result = xmlValue.getString();
                    }
                    break;
                }
                // Codes not listed, for example DATE and BIGINT, are read with getString.
                default:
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
        // Yields SQL literal text, and every branch that calls toString() requires a non-null
        // parameter.
        String rs = null;

        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                // Each embedded quote is doubled, so it's is written as 'it''s'.
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;

            case Types.TIMESTAMP:
                rs = CommonUtils.getTimeStampString(parameter);
                break;

            // Both interval kinds are emitted as their toString() text, unquoted.
            case OracleTypes.INTERVALDS:
            case OracleTypes.INTERVALYM:
                rs = parameter.toString();
                break;

            // Emitted unquoted with toString(), whereas TIMESTAMPTZ is formatted by CommonUtils.
            case OracleTypes.TIMESTAMPLTZ:
                rs = parameter.toString();
                break;

            case OracleTypes.TIMESTAMPTZ:
                rs = CommonUtils.getTimeStampWithTimeZoneString(parameter);
                break;

            case Types.DATE:
                rs = CommonUtils.getDateString(parameter);
                break;

            // Numbers go out bare. With no DECIMAL case, a DECIMAL code falls to the default and
            // is quoted.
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

            // String.valueOf gives the text null for a null parameter, where toString() in other
            // branches would throw.
            case OracleTypes.BINARY_FLOAT:
            case OracleTypes.BINARY_DOUBLE:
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
