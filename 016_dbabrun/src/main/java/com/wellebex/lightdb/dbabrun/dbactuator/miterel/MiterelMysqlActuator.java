/*
 * Spring bean that renders bound parameters as inline SQL literals and reads result-set columns
 * back as strings, dispatching on java.sql.Types codes. The constructor resolves target
 * credentials and loads column metadata for the dialect at creation. Reads map SQL NULL and any
 * caught failure to the empty string.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.miterel;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean for MiteRel in MySQL mode. LOB columns get their own branch for each type.
 */
@Service
public class MiterelMysqlActuator extends AbstractActuator {


    private static final Logger log = LoggerFactory.getLogger(MiterelMysqlActuator.class);


    /**
     * Credentials and metadata are both keyed by getTargetDbDialect(), which is called after
     * dbDialect is set.
     */
    public MiterelMysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
        AbstractActuator.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(), null);
    }

    /**
     * i is zero-based and becomes i + 1 for JDBC calls, while the LOB helpers receive i itself.
     * Each LOB code calls one helper with no fallback to another type. Any exception is logged
     * with the dialect and swallowed.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData md, int i) {
        int sqlType = 0;
        String value = "";
        try {
            sqlType = md.getColumnType(i + 1);
            switch (sqlType) {
                case 1: //char
                case 12:// varchar
                    value = resultSet.getString(i + 1);
                    break;
                case 2004: //blob
                    value = CommonUtils.getBlobValue(resultSet, i, value);
                    break;
                case 2005: // CLOB
                    value = CommonUtils.getClobValue(resultSet, i, value);
                    break;
                case 2011: // NCLOB
                    value = CommonUtils.getNclobValue(resultSet, i, value);
                    break;
                case 4: // integer
                    // A SQL NULL integer stays empty text, because getInt returns 0 for null.
                    final int intValue = resultSet.getInt(i + 1);
                    if (!resultSet.wasNull())
                        value = String.valueOf(intValue);
                    break;
                case 2: // NUMERIC
                case 3: // DECIMAL
                    BigDecimal num = resultSet.getBigDecimal(i + 1);
                    if (num != null)
                        value = num.stripTrailingZeros().toPlainString(); // plain notation, no trailing zeros
                    break;
                case 6: //FLOAT
                    final float f = resultSet.getFloat(i + 1);
                    // Float.toString keeps the short decimal text, so 0.25f prints "0.25" and 3.0f
                    // strips to "3". NaN or infinity throw in the BigDecimal constructor and leave
                    // "" via the catch.
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
                    break;
                case 8: // DOUBLE
                    final double dbValue = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Double.toString(dbValue)).stripTrailingZeros().toPlainString();
                    break;
                default: // other types read as string
                    // TIMESTAMP and DATE have no branch here, so they come back as the driver's
                    // getString text with no fixed offset applied.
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

    /**
     * VARBINARY and LONGVARBINARY have no case here and fall to the default, becoming quoted
     * toString text. Numeric codes go out unquoted, and a null parameter throws
     * NullPointerException wherever toString is called.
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

            // 时间类型
            case 91: // DATE
                return CommonUtils.getDateString(parameter);

            case 93: // TIMESTAMP
                return CommonUtils.getTimeStampString(parameter);

            // 字符串类型
            case 12: // VARCHAR
            case 1: // CHAR
                // Doubled quotes keep the literal closed: a'b becomes 'a''b'.
                return "'" + parameter.toString().replace("'", "''") + "'";

            case 2004: // BLOB
                return CommonUtils.getBlobString(parameter);

            case 2005: // CLOB
                return CommonUtils.getClobString(parameter);

            default:
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }
}
