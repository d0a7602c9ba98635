/*
 * Gives the dialect-selected target database two text conversions. formatParameter renders a Java
 * parameter as a SQL literal for direct inclusion in a statement, and getValueBySqlType turns one
 * column of the current result-set row into a normalized string. Construction stores the dialect,
 * looks up matching credentials in MultiplexJdbcConfig and asks AbstractActuator to load column
 * metadata, all before any conversion. Branches are chosen by java.sql.Types code, and unlisted
 * codes are treated as strings.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.ob;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObOracleActuator extends AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(ObOracleActuator.class);

    /**
     * 构造方法
     */
    public ObOracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        // Assigned before the credential lookup and metadata load below, both of which are keyed
        // by getTargetDbDialect().
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());//工厂生产的时候，把什么的库传递进来，在这里进行处理。
        AbstractActuator.loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
    }


    /**
     * 格式化SQL参数
     */
    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        String rs = null;

        // The output is SQL text, not a bound value, so parameter must not be null wherever
        // toString() is called.
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                // Doubling embedded quotes keeps the literal intact: a'b is written as 'a''b'.
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;

            case Types.TIMESTAMP:
                rs = CommonUtils.getTimeStampString(parameter);
                break;


            case Types.DATE:
                rs = CommonUtils.getDateString(parameter);
                break;

            // Numeric codes are written bare with toString(). No DECIMAL case appears here, so
            // that code falls to the default and is quoted like a string.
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

            default:
                //字符串类型
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;
        }
        return rs;

    }

    /**
     * Column i is zero-based, hence i + 1 in every JDBC call. NULL values become the empty string,
     * and exceptions are only logged, so an unreadable column also yields the empty string unless
     * result was already set.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i) {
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
                        // Strips trailing zeros without switching to exponent form: 3.1400 becomes
                        // 3.14, and 500 (5E+2 after stripping) still prints as 500.
                        result = decimalValue.stripTrailingZeros().toPlainString();
                    }
                    break;
                case java.sql.Types.INTEGER:
                    //此处为int类型,INTEGER之类
                    int intValue = resultSet.getInt(i + 1);
                    // A NULL column reads as 0 from getInt, so wasNull() decides whether the empty
                    // string is kept.
                    if (!resultSet.wasNull()) {
                        result = String.valueOf(intValue);
                    }
                    break;
                //此处为float
                case java.sql.Types.FLOAT: {//float数据类型就是采用科学计数法存储数据的，因此float类型的数据的取值范围是 -3.40E+38 到 3.40E+38
                    float floatValue = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull()) {
                        // Float.toString supplies the shortest decimal text, so 0.1f yields 0.1,
                        // not its binary expansion. NaN or infinity makes the BigDecimal
                        // constructor throw into the catch.
                        result = new BigDecimal(Float.toString(floatValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

                case java.sql.Types.DOUBLE: {
                    double doubleValue = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull()) {
                        // Double.toString of 1.0E10 is 1.0E10, and stripping plus toPlainString
                        // turn it into 10000000000.
                        result = new BigDecimal(Double.toString(doubleValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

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

}
