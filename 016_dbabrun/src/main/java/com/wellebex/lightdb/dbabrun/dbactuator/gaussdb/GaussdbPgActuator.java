/*
 * Spring bean that renders bound parameters as inline SQL literals and reads result-set columns
 * back as strings for its target dialect, both keyed by java.sql.Types codes. Read values never
 * come back null: SQL NULL and failed reads yield the empty string. The constructor resolves
 * target credentials and loads the dialect's column metadata at bean creation.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.gaussdb;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class GaussdbPgActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(GaussdbPgActuator.class);

    /**
     * dbDialect is assigned before getTargetDbDialect() is used to pick the credentials and the
     * metadata to load.
     */
    public GaussdbPgActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
        //加载目标数据库的表字段元数据
        AbstractActuator.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(), null);
    }

    /**
     * OTHER (1111) has no case here, so unlike the numeric codes it falls to the default and is
     * quoted. A null parameter throws NullPointerException in every branch that calls toString.
     */
    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        // 这里sqlType来源于JDBC标准类型
        switch (sqlType) {
            // 数值类型（无需格式化）
            case -5: // BIGINT
            case 4: // INTEGER
            case 6: // FLOAT
            case 2: // NUMERIC
            case 8: // DOUBLE
                return parameter.toString();

            case -4: // LONGVARBINARY
                return CommonUtils.getLongRawString(parameter);

            case -3: // VARBINARY
                return CommonUtils.getRawString(parameter);

            // 时间类型
            case 91: // DATE
                return CommonUtils.getDateString(parameter);

            case 93: // TIMESTAMP
                return CommonUtils.getTimeStampString(parameter);

            // 字符串类型
            case 12: // VARCHAR
            case 1: // CHAR
                // Each single quote is doubled: it's becomes 'it''s'.
                return "'" + parameter.toString().replace("'", "''") + "'";

            case 2004: // BLOB
                return CommonUtils.getBlobString(parameter);

            case 2005: // CLOB
                return CommonUtils.getClobString(parameter);

            default:
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }


    /**
     * i is the zero-based column index, shifted by one for JDBC. Exceptions are logged with the
     * dialect and swallowed, so the method returns the empty string.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData md, int i) {
        int sqlType = 0;
        String value = "";
        try {
            sqlType = md.getColumnType(i + 1);
            switch (sqlType) {
                case 4: // INTEGER
                    // A null INTEGER reads as 0 from getInt, so wasNull decides whether it is set.
                    final int intValue = resultSet.getInt(i + 1);
                    if (!resultSet.wasNull())
                        value = String.valueOf(intValue);
                    break;
                case 93: //timestamp
                    // The instant is formatted at a fixed +08:00 offset whatever the JVM zone. For
                    // example, 16:00:00 UTC prints as 00:00:00.000 +08:00 of the next day.
                    Timestamp ts = resultSet.getTimestamp(i + 1);
                    if (ts != null) {
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(ts.toInstant(), ZoneOffset.ofHours(8)); // 构建 OffsetDateTime 实例
                        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX"); // 格式化, 添加毫秒和时区
                        value = offsetDateTime.format(dateTimeFormatter);
                    }
                    break;
                case 2: // NUMERIC
                case 3: // DECIMAL
                    BigDecimal num = resultSet.getBigDecimal(i + 1);
                    if (num != null)
                        value = num.stripTrailingZeros().toPlainString(); // plain notation, no trailing zeros
                    break;
                case 6: //FLOAT
                    // Float.toString gives the shortest form, so 1.50f becomes "1.5" instead of a
                    // widened double expansion. NaN or infinity make the BigDecimal constructor
                    // throw, and the catch leaves "".
                    final float f = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
                    break;
                // For DOUBLE, 2500.0 strips to 2.5E+3 and toPlainString prints "2500".
                case 8: // DOUBLE
                    final double dbValue = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Double.toString(dbValue)).stripTrailingZeros().toPlainString();
                    break;
                case 1: // CHAR
                case 12: // VARCHAR
                    value = resultSet.getString(i + 1);
                    break;
                // Codes without a branch, including REAL, BIGINT, DATE and the LOB types, are read
                // with getString, so their text is whatever the driver produces.
                default: // other types read as string
                    value = resultSet.getString(i + 1);
            }
            if (value == null)
                value = "";
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", this.getTargetDbDialect(), e);
            }
        }

        return value;
    }
}
