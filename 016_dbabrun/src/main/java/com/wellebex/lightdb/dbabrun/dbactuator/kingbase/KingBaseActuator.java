/*
 * Converts values between Java and SQL text for the KingBase target. formatParameter renders a
 * Java value as SQL literal text, picking the form from its JDBC type code. getValueBySqlType
 * reads one result-set column back as a normalized string. The constructor fills the inherited
 * dbDialect and targetDbConfig fields. When reading, SQL NULL and any exception both give the
 * empty string, and decimal numbers lose trailing zeros so equal values print alike.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.kingbase;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KingBaseActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(KingBaseActuator.class);

    /**
     * dbDialect is assigned before getTargetDbDialect() is called. That dialect then selects which
     * credentials from the multiplexed config go into targetDbConfig. No column metadata is loaded
     * here.
     */
    public KingBaseActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect){
        this.dbDialect = dbDialect;
        targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
    }

    /*根据不同的类型来拼接sql*/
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
                // Numbers go into the SQL unquoted through toString, so the parameter must be
                // non-null on this path; a BigDecimal 1.50 is emitted as 1.50.
                return parameter.toString();
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(parameter);
            case Types.VARBINARY:
                return CommonUtils.getRawString(parameter);
            // 字符类型
            case Types.CHAR:
            case Types.VARCHAR:
                // Wraps the text in single quotes and doubles each embedded quote, so it's becomes
                // 'it''s'.
                return "\'"+parameter.toString().replace("\'", "''")+"\'";
            // 日期类型
            case Types.DATE:
                return CommonUtils.getDateString(parameter);
            case Types.TIMESTAMP:
                return CommonUtils.getTimeStampString(parameter);
            //大CLOB
            case Types.CLOB:
                return CommonUtils.getClobString(parameter);
            //大BLOB
            case Types.BLOB:
                return CommonUtils.getBlobString(parameter);
            default:
                // 默认字符类型
                return "\'"+parameter.toString().replace("\'", "''")+"\'";
        }
    }


    @Override
    public String getValueBySqlType(ResultSet resultSet,ResultSetMetaData resultSetMetaData, int index) {
        int columnType = 0;
        String value = "";
        try {
            // index is zero-based while JDBC columns start at 1, hence index + 1 in every getter.
            columnType = resultSetMetaData.getColumnType(index+1);
            switch (columnType){
                case Types.CHAR:
                case Types.VARCHAR:  {
                    value = resultSet.getString(index+1);
                    break;
                }
                case Types.DECIMAL:
                case Types.NUMERIC:    {
                    BigDecimal bigDecimal = resultSet.getBigDecimal(index + 1);
                    if (bigDecimal != null) {
                        // stripTrailingZeros followed by toPlainString avoids scientific notation:
                        // 12.500 gives 12.5, and 100 (stripped to 1E+2) still prints as 100.
                        value = bigDecimal.stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.INTEGER: {
                    // getInt returns 0 for SQL NULL, so wasNull is checked and a null INTEGER
                    // yields "", not "0".
                    int intValue = resultSet.getInt(index + 1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(intValue);
                    }
                    break;
                }
                case Types.FLOAT: {
                    float floatValue = resultSet.getFloat(index + 1);
                    if (!resultSet.wasNull()) {
                        // Going through Float.toString keeps the short decimal form: 0.1f becomes
                        // 0.1 rather than its binary expansion, and 3.0f becomes 3.
                        value = new BigDecimal(Float.toString(floatValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.DOUBLE: {
                    double doubleValue = resultSet.getDouble(index + 1);
                    if (!resultSet.wasNull()) {
                        value = new BigDecimal(Double.toString(doubleValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.TIMESTAMP: {
                    Timestamp timestamp = resultSet.getTimestamp(index + 1);
                    if( timestamp != null ){
                        // The instant is shown at a fixed +08:00 offset whatever the JVM zone,
                        // with milliseconds and the offset appended. For example, an instant at
                        // 04:00:00 UTC prints its time as 12:00:00.000 +08:00.
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = offsetDateTime.format(formatter);
                    }
                    break;
                }
                default:{

                    // BIGINT, DATE, CLOB and every other unlisted type code return the driver's
                    // own getString text.
                    value = resultSet.getString(index + 1);
                    break;
                }
            }
            if( value == null ){
                value = "";
            }
        } catch (Exception e) {
            // value is only assigned after a getter returns, so after any exception the method
            // logs and returns the empty string.
            if (log.isErrorEnabled()){
                log.error("数据库 :{}, 异常是:{}",getTargetDbDialect(), e);
            }
        }
        return value;
    }
}
