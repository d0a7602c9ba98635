/*
 * Spring service that turns values into PostgreSQL text in both directions for the actuator
 * framework. formatParameter writes a bound parameter as an SQL literal, chosen by its
 * java.sql.Types code. getValueBySqlType reads one column of the current result-set row as a
 * string, normalising numbers and fixing timestamps to a +08:00 offset. The constructor stores the
 * injected dialect and looks up the matching credentials from the multiplex config.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.postgres;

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
import org.springframework.stereotype.Service;

@Service
public class PgActuator extends AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(PgActuator.class);
    /**
     * Spring supplies both arguments. dbDialect is assigned before getTargetDbDialect is called,
     * so the credential lookup runs with the injected dialect already stored.
     */
    public PgActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
    }

    /**
     * Numeric codes are returned unquoted through toString. Binary, date, timestamp and LOB codes
     * are delegated to CommonUtils. Character codes and every other code are wrapped in single
     * quotes with each embedded quote doubled, so O'Brien becomes 'O''Brien'. param must be
     * non-null on the toString paths, or a NullPointerException is thrown.
     */
    @Override
    protected String formatParameter(Object param, int sqlType) {
        switch (sqlType){
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.INTEGER:
            case Types.FLOAT:
            case Types.DOUBLE:
                return param.toString();
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(param);
            case Types.VARBINARY:
                return CommonUtils.getRawString(param);
            case Types.VARCHAR:
            case Types.CHAR:
                return "'" + param.toString().replace("'","''") + "'";
            case Types.DATE:
                return CommonUtils.getDateString(param);
            case Types.TIMESTAMP:
                return CommonUtils.getTimeStampString(param);
            case Types.BLOB:
                return CommonUtils.getBlobString(param);
            case Types.CLOB:
                return  CommonUtils.getClobString(param);
            default:
                return  "'" + param.toString().replace("'","''") + "'";
        }
    }

    /**
     * columnIndex is zero-based while JDBC columns start at 1, which is why every call adds 1.
     * Type codes without a case, such as BIGINT, REAL and DATE, fall through to getString.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData metaData, int columnIndex){
        String value = "";
        int sqlType = 0;
        // 根据不同的字段的类型 获取值实现该方法
        try {
            sqlType = metaData.getColumnType(columnIndex + 1); // ResultSetMetaData 元数据信息 (也包含字段信息)
            switch (sqlType) {
                case Types.VARCHAR:
                case Types.CHAR:
                    value = resultSet.getString(columnIndex + 1);
                    break;
                case Types.INTEGER:
                    // getInt returns 0 for SQL NULL, so wasNull decides whether the value is kept.
                    int intValue = resultSet.getInt(columnIndex + 1);
                    if(!resultSet.wasNull()){
                        value = String.valueOf(intValue);
                    }
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                    BigDecimal number = resultSet.getBigDecimal(columnIndex + 1);
                    if( number != null ){
                        // stripTrailingZeros alone can produce exponent form, so toPlainString
                        // follows it: 12.500 becomes 12.5, and 100, which strips to 1E+2, is
                        // printed as 100.
                        value = number.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.FLOAT:
                    float floatvalue = resultSet.getFloat(columnIndex + 1);
                    if(!resultSet.wasNull()){
                        // Going through Float.toString keeps the short decimal: 0.1f gives 0.1,
                        // whereas new BigDecimal(float) would expand it to
                        // 0.100000001490116119384765625.
                        BigDecimal floatNumber = new BigDecimal(Float.toString(floatvalue));
                        value = floatNumber.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.DOUBLE:
                    double doublevalue = resultSet.getDouble(columnIndex + 1);
                    if(!resultSet.wasNull()){
                        // For example, 3.0 becomes 3, and 1.0E10 is printed as 10000000000.
                        BigDecimal doubleNumber = new BigDecimal(Double.toString(doublevalue));
                        value = doubleNumber.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.TIMESTAMP:
                    // PostgreSQL -> timestamp 类型没有时区 <- '1970-01-01 00:00:00.123456'
                    // PostgreSQL -> timestamptz 类型有时区 <- '1970-01-01 00:00:00.123456+08'
                    Timestamp timestamp = resultSet.getTimestamp(columnIndex + 1);
                    if (timestamp != null) {
                        // Both timestamp and timestamptz columns land here and get the same
                        // shifted, offset-suffixed form. The instant 1970-01-01T00:00:00.123456Z
                        // prints as 1970-01-01 08:00:00.123 +08:00, and digits past milliseconds
                        // are cut.
                        OffsetDateTime odt = OffsetDateTime.ofInstant(timestamp.toInstant(), ZoneOffset.ofHours(8)); // 指定时区
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = odt.format(formatter);
                    }
                    break;
                default:  // 其他类型先按照String方式获取
                    value = resultSet.getString(columnIndex + 1);
                    break;
            }
            // Only the getString branches can assign null, and this turns a SQL NULL in them into
            // "".
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; the caller receives whatever value held, usually
            // "".
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return value;
    }

}
