/*
 * Converts values between Java and SQL text for the target database named by the dialect.
 * formatParameter turns a parameter into a literal that can be spliced into SQL, and
 * getValueBySqlType reads one result-set column back as a normalized string. Before either
 * conversion runs, the constructor stores the dialect, fetches that database's credentials from
 * MultiplexJdbcConfig and loads column metadata through AbstractActuator. Both conversions pick
 * their branch by java.sql.Types code.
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

public class ObMysqlActuator extends AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(ObMysqlActuator.class);

    /**
     * 构造方法
     */
    public ObMysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        // dbDialect is set before the two calls below, which both take their key from
        // getTargetDbDialect().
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

        // Returns literal text, not a bind value. A null parameter throws NullPointerException in
        // every branch that calls toString().
        switch (sqlType) {
            case Types.CHAR:
            case Types.VARCHAR:
                // Embedded single quotes are doubled so the literal stays closed: it's becomes
                // 'it''s'.
                rs = "'" + parameter.toString().replace("'", "''") + "'";
                break;

            case Types.TIMESTAMP:
                rs = CommonUtils.getTimeStampString(parameter);
                break;


            case Types.DATE:
                
                rs = CommonUtils.getDateString(parameter);
                break;

            // Numbers are written unquoted via toString(). DECIMAL is not listed here, so it
            // reaches the default branch and is quoted like a string.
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
     * i is zero-based, and each JDBC call uses i + 1. SQL NULL comes back as the empty string.
     * Exceptions are logged, not rethrown, so a failed read also returns the empty string unless a
     * branch had already set result.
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
                        // 12.500 becomes 12.5, and 100 strips to 1E+2 but toPlainString still
                        // prints 100, so no exponent reaches the caller.
                        result = decimalValue.stripTrailingZeros().toPlainString();
                    }
                    break;
                case java.sql.Types.INTEGER:
                    //此处为int类型,INTEGER之类
                    int intValue = resultSet.getInt(i + 1);
                    // getInt gives 0 for SQL NULL, so wasNull() is what separates NULL from a real
                    // zero.
                    if (!resultSet.wasNull()) {
                        result = String.valueOf(intValue);
                    }
                    break;
                //此处为float
                case java.sql.Types.FLOAT: {//float数据类型就是采用科学计数法存储数据的，因此float类型的数据的取值范围是 -3.40E+38 到 3.40E+38
                    float floatValue = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull()) {
                        // Float.toString keeps the shortest decimal form, so 0.1f prints as 0.1
                        // rather than its binary expansion. NaN or infinity makes new BigDecimal
                        // throw, which ends in the catch block.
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
