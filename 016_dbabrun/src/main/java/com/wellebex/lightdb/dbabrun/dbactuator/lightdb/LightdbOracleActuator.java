/*
 * Converts values between Java and SQL text for the LightDB target selected by this actuator's
 * dialect. formatParameter turns a parameter into SQL literal text according to its JDBC type
 * code. getValueBySqlType reads one result-set column as a normalized string that is never null.
 * The constructor only fills the inherited dbDialect and targetDbConfig, and loads no column
 * metadata. SQL NULL and read errors come back as the empty string, and decimal values drop
 * trailing zeros.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.lightdb;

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
import org.springframework.stereotype.Service;

@Service
public class LightdbOracleActuator extends AbstractActuator{
    private static final Logger log = LoggerFactory.getLogger(LightdbOracleActuator.class);

    /**
     * Assigns dbDialect, then stores in targetDbConfig the credentials that the multiplexed config
     * holds for getTargetDbDialect().
     */
    public LightdbOracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect){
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
                // Numbers are inserted as their toString text without quotes; the parameter has to
                // be non-null here.
                return parameter.toString();
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(parameter);
            case Types.VARBINARY:
                return CommonUtils.getRawString(parameter);
            // 字符类型
            case Types.CHAR:
            case Types.VARCHAR:
                // Single-quoted, with each inner quote doubled: x'y is written as 'x''y'.
                return "\'"+parameter.toString().replace("\'", "''")+"\'";
            // 日期类型
            case Types.DATE:
            // Code 2001 is formatted exactly like Types.DATE.
            case 2001:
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
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int index) {
        int columnType = 0;
        String value = "";
        try {
            // Metadata and getters are 1-based, while index counts from zero.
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
                        // toPlainString after stripping keeps plain notation: 5.000 becomes 5, and
                        // 250 becomes 2.5E+2 internally but still prints 250.
                        value = bigDecimal.stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.INTEGER: {
                    // getInt gives 0 for SQL NULL, so wasNull decides whether to keep it.
                    int intValue = resultSet.getInt(index + 1);
                    if (!resultSet.wasNull()) {
                        value = String.valueOf(intValue);
                    }
                    break;
                }
                case Types.FLOAT: {
                    float floatValue = resultSet.getFloat(index + 1);
                    if (!resultSet.wasNull()) {
                        // Float.toString gives the shortest decimal text, so 2.5f yields 2.5
                        // instead of a long binary expansion.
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

                default:{
                    // Types with no case, including DATE and TIMESTAMP, use the driver's string
                    // form.
                    value = resultSet.getString(index + 1);
                    break;
                }
            }
            // This null check makes the result non-null for every branch that finished normally.
            if( value == null ){
                value = "";
            }
        } catch (Exception e) {
            // If anything throws, value still holds its initial empty string, and that is what
            // gets returned.
            if (log.isErrorEnabled()){
                log.error("数据库 :{}, 异常是:{}",getTargetDbDialect(), e);
            }
        }
        return value;
    }
}
