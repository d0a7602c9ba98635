/*
 * Converts values between Java and SQL text for the LightDB target selected by this actuator's
 * dialect. formatParameter builds a SQL literal for a parameter from its JDBC type code.
 * getValueBySqlType reads one column back as a never-null string. The constructor, run when Spring
 * creates the bean, fills the inherited dbDialect and targetDbConfig and loads table column
 * metadata once. Reads turn SQL NULL and failures into the empty string and strip trailing zeros
 * from numbers.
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
public class LightdbMysqlActuator extends AbstractActuator{
    private static final Logger log = LoggerFactory.getLogger(LightdbMysqlActuator.class);

    /**
     * dbDialect is set before getTargetDbDialect() is called. Its result both picks the
     * credentials and is passed, with a null second argument, to loadUnisqlTableColumnMetadata.
     */
    public LightdbMysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect){
        this.dbDialect = dbDialect;
        targetDbConfig = baseDBConfig.getDataBaseCredentials(getTargetDbDialect());
        loadUnisqlTableColumnMetadata(getTargetDbDialect(), null);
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
                // Numeric values are emitted unquoted with toString, so a null parameter on this
                // path throws NullPointerException.
                return parameter.toString();
            case Types.LONGVARBINARY:
                return CommonUtils.getLongRawString(parameter);
            case Types.VARBINARY:
                return CommonUtils.getRawString(parameter);
            // 字符类型
            case Types.CHAR:
            case Types.VARCHAR:
                // Quotes the text and doubles any single quote inside it, so a'b becomes 'a''b'.
                return "\'"+parameter.toString().replace("\'", "''")+"\'";
            // 日期类型
            case Types.DATE:
            // The bare code 2001 takes the same date-formatting path as Types.DATE.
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
            // index is zero-based, so the JDBC column number is index + 1.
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
                        // Zero scale is removed after stripping: 0.00 becomes 0 and 7.10 becomes
                        // 7.1.
                        value = bigDecimal.stripTrailingZeros().toPlainString();
                    }
                    break;
                }
                case Types.INTEGER: {
                    // wasNull check: a NULL INTEGER reads as the empty value.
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
                        // The result is plain digits even for large values: 1e20 prints as 1.0E20
                        // through Double.toString, and toPlainString turns it into
                        // 100000000000000000000.
                        value = new BigDecimal(Double.toString(doubleValue)).stripTrailingZeros().toPlainString();
                    }
                    break;
                }

                default:{
                    // DATE, TIMESTAMP, BIGINT and any other unlisted codes return the driver's
                    // getString text unchanged, with no fixed-offset formatting.
                    value = resultSet.getString(index + 1);
                    break;
                }
            }
            if( value == null ){
                value = "";
            }
        } catch (Exception e) {
            // No assignment completes when a getter throws, so the empty string set at the start
            // is what gets returned.
            if (log.isErrorEnabled()){
                log.error("数据库 :{}, 异常是:{}",getTargetDbDialect(), e);
            }
        }
        return value;
    }
}
