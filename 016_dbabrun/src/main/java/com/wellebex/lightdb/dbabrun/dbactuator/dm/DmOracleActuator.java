/*
 * Converts values to and from strings for a DM database running in Oracle-compatible mode, as a
 * Spring service built on AbstractActuator. The constructor resolves the target credentials and
 * loads column metadata once. After that, getValueBySqlType turns one result-set column into a
 * display string, and formatParameter turns a bound value into inline SQL literal text. Both
 * methods switch on a java.sql.Types code. On reads, SQL NULL, a null result and any exception all
 * give an empty string.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.dm;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * DM兼容Oracle数据库执行器
 */
@Service
public class DmOracleActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(DmOracleActuator.class);

    /**
     * dbDialect is assigned before getTargetDbDialect is called. The credentials are set before
     * loadUnisqlTableColumnMetadata runs with a null second argument.
     */
    public DmOracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
        loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }

    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
        int columnType = 0;
        String value = "";
        try {
            // i is zero-based while JDBC columns start at 1, so each direct access adds 1. The
            // CommonUtils LOB helpers are passed the raw i.
            columnType = resultSetMetaData.getColumnType(i + 1);
            switch (columnType) {
                case Types.NUMERIC:
                case Types.DECIMAL:
                    java.math.BigDecimal data = resultSet.getBigDecimal(i + 1);
                    if (data != null) {
                        // stripTrailingZeros drops extra scale and toPlainString avoids exponent
                        // form: 12.500 gives "12.5", and 100 gives "100" rather than "1E+2".
                        value = data.stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.INTEGER:
                    // getInt returns 0 for SQL NULL, so wasNull keeps a null integer column as "".
                    int intValue = resultSet.getInt(i + 1);
                    value = resultSet.wasNull() ? "" : String.valueOf(intValue);
                    break;
                case Types.FLOAT:
                    float floatData = resultSet.getFloat(i + 1);
                    boolean floatFlag = resultSet.wasNull();
                    if (!floatFlag) {
                        // Parsing Float.toString keeps the short decimal form. For example, 0.1f
                        // gives "0.1", while new BigDecimal(0.1f) would carry the float's full
                        // binary expansion.
                        value = new java.math.BigDecimal(Float.toString(floatData)).stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.DOUBLE:
                    double doubleData = resultSet.getDouble(i + 1);
                    boolean doubleFlag = resultSet.wasNull();
                    if (!doubleFlag) {
                        // Concatenation goes through Double.toString, so 1.0E10 comes out as
                        // "10000000000" and 2.50 as "2.5".
                        value = new java.math.BigDecimal(doubleData + "").stripTrailingZeros().toPlainString();
                    }
                    break;
                case Types.CHAR:
                case Types.VARCHAR:
                    value = resultSet.getString(i + 1);
                    break;
                case Types.NCLOB:
                    // The helper receives the current empty value as its third argument.
                    value = CommonUtils.getNclobValue(resultSet, i, value);
                    break;
                case Types.CLOB:
                    value = CommonUtils.getClobValue(resultSet, i, value);
                    break;
                case Types.BLOB:
                    value = CommonUtils.getBlobValue(resultSet, i, value);
                    break;
                default:
                    value = resultSet.getString(i + 1);
                    break;
            }
            // getString can return null for CHAR, VARCHAR and the default branch, so null is
            // collapsed to "".
            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", getTargetDbDialect(), e);
            }
        }
        return value;
    }

    @Override
    protected String formatParameter(Object parameter, int sqlDataType) {
        switch (sqlDataType) {
            case Types.VARCHAR:
            case Types.CHAR:
                // Single quotes are doubled inside the literal, so it's becomes 'it''s'.
                return "'" + parameter.toString().replace("'", "''") + "'";
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.INTEGER:
            case Types.NUMERIC:
            case Types.BIGINT:
                // Numeric types are written bare via the parameter's toString.
                return parameter.toString();
            case Types.TIMESTAMP:
                return CommonUtils.getTimeStampString(parameter);
            case Types.DATE:
                return CommonUtils.getDateString(parameter);
            case Types.BLOB:
                return CommonUtils.getBlobString(parameter);
            case Types.CLOB:
                return CommonUtils.getClobString(parameter);
            default:
                // Any type not listed is quoted and escaped like text.
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }
}
