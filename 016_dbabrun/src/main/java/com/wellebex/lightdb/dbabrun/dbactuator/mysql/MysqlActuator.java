/*
 * Converts values between Java and SQL text for the MySQL target. getValueBySqlType reads one
 * column as a non-null string. It normalizes numbers, formats DATE to seconds and TIMESTAMP at a
 * fixed +08:00 offset, and hands BLOB, CLOB and NCLOB to CommonUtils readers. formatParameter
 * builds a SQL literal from a parameter's JDBC type code, with DATE and TIMESTAMP sharing one
 * helper. The constructor fills the inherited dbDialect and targetDbConfig and loads column
 * metadata once, when Spring creates the bean.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.mysql;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MysqlActuator extends AbstractActuator{
    private static final Logger log = LoggerFactory.getLogger(MysqlActuator.class);

    /**
     * dbDialect is set before getTargetDbDialect() is called. That dialect then selects the
     * credentials and is passed, with a null second argument, to loadUnisqlTableColumnMetadata.
     */
    public MysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
        loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);

    }
    @Override
    public String getValueBySqlType(ResultSet resultSet,ResultSetMetaData resultSetMetaData, int index){
        int columnType = 0;
        String value = "";

        try {
            // index is zero-based, so every JDBC call uses index + 1.
            columnType = resultSetMetaData.getColumnType(index+1);
            switch (columnType){
                case Types.BIGINT:
                    // getLong returns 0 for NULL, so wasNull is checked and a null BIGINT yields "";
                    // the same holds for INTEGER below.
                    long bigintValue = resultSet.getLong(index+1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(bigintValue);
                    }
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                    value = resultSet.getString(index+1);
                    break;
                case Types.DECIMAL:
                case Types.NUMERIC:{
                    BigDecimal bigDecimal = resultSet.getBigDecimal(index + 1);
                    if (bigDecimal != null) {
                        // Trailing zeros are stripped and plain notation is kept: 3.1400 becomes
                        // 3.14, and 1000 prints 1000, not 1E+3.
                        value = bigDecimal.stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.INTEGER: {
                    int intValue = resultSet.getInt(index + 1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(intValue);
                    }
                    break;
                }
                case Types.FLOAT: {
                    float floatValue = resultSet.getFloat(index + 1);
                    if (!resultSet.wasNull()) {
                        value = new BigDecimal(Float.toString(floatValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.DOUBLE: {
                    double doubleValue = resultSet.getDouble(index + 1);
                    if (!resultSet.wasNull()) {
                        // Converts through Double.toString so 0.5 stays 0.5 and 4.0 becomes 4.
                        value = new BigDecimal(Double.toString(doubleValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.DATE: {
                    Date date = resultSet.getDate(index + 1);
                    if( date != null ){
                        // The Date's milliseconds become a LocalDateTime in the JVM default zone,
                        // printed to the second. The time-of-day is whatever those milliseconds
                        // carry in that zone.
                        Timestamp timestamp = new Timestamp(date.getTime());
                        LocalDateTime localDateTime = timestamp.toLocalDateTime();
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        value = localDateTime.format(formatter);
                    }

                    break;
                }
                case Types.TIMESTAMP: {
                    Timestamp timestamp = resultSet.getTimestamp(index + 1);
                    if( timestamp != null ){
                        // Uses a fixed +08:00 offset whatever the JVM zone, with milliseconds and
                        // offset appended. For example, an instant at 16:30:00 UTC prints its time
                        // as 00:30:00.000 +08:00 on the next day.
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = offsetDateTime.format(formatter);
                    }
                    break;
                }
                case Types.BLOB:{
                    // The LOB helpers receive the zero-based index and the current value, still
                    // the empty string here, and their result replaces it. A null result is turned
                    // into the empty string below.
                    value = CommonUtils.getBlobValue(resultSet, index, value);
                    break;
                }
                case Types.CLOB: {
                    value = CommonUtils.getClobValue(resultSet, index, value);
                    break;
                }
                case Types.NCLOB: {
                    value = CommonUtils.getNclobValue(resultSet, index, value);
                    break;
                }
                default:{
                    // Unlisted codes use the driver's getString text.
                    value = resultSet.getString(index + 1);
                    break;
                }
            }
            if( value == null ){
                value = "";
            }
        } catch ( SQLException e) {
            log.error("SQLException is:{}", e);
        } catch (IOException e){
            log.error("IOException is:{}", e);
        } catch (Exception e) {
            log.error("Exception is:{}", e);
        }

        return value;

    }

    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        switch (sqlType)
        {
            // 数字类型
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.FLOAT:
            case Types.DOUBLE:
                // Numeric types go into the SQL unquoted via toString, so a null parameter throws
                // NullPointerException here.
                return parameter.toString();
            // 字符类型
            case Types.CHAR:
            case Types.VARCHAR:
                // Quoted, with inner single quotes doubled: a'b becomes 'a''b'.
                return "\'"+parameter.toString().replace("\'", "''")+"\'";
            // 日期类型
            case Types.DATE:
            // DATE and TIMESTAMP both go through CommonUtils.getMysqlDateString rather than
            // separate date and timestamp helpers.
            case Types.TIMESTAMP:
                return CommonUtils.getMysqlDateString(parameter);
            //大CLOB
            case Types.CLOB:
                return CommonUtils.getClobString(parameter);
            //大BLOB
            case Types.BLOB:
                return CommonUtils.getBlobString(parameter);
            // Any other type code, binary ones included, is quoted and escaped like text.
            default:
                // 默认字符类型
                return "\'"+parameter.toString().replace("\'", "''")+"\'";

        }
    }

}
