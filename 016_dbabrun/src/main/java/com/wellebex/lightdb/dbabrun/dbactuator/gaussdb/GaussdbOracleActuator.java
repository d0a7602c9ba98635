/*
 * Spring bean that turns values into SQL text and back for one target dialect. formatParameter
 * renders a bound parameter as an inline SQL literal, chosen by its java.sql.Types code.
 * getValueBySqlType reads one result-set column into a string and maps SQL NULL to the empty
 * string. Both methods switch on the same JDBC type codes. The constructor resolves the target
 * credentials and loads table column metadata for the dialect once, when the bean is created.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.gaussdb;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.enums.ExecuteMessageEnums;
import com.wellebex.lightdb.dbabrun.exception.MyJdbcLobDealException;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class GaussdbOracleActuator extends AbstractActuator {
    private static final Logger log = LoggerFactory.getLogger(GaussdbOracleActuator.class);

    /**
     * Both the credentials lookup and the metadata load are keyed by getTargetDbDialect(), which
     * is called only after dbDialect is assigned.
     */
    public GaussdbOracleActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        this.dbDialect = dbDialect;
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
        //加载目标数据库的表字段元数据
        AbstractActuator.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(), null);
    }

    /**
     * Numeric codes and OTHER (1111) are emitted unquoted through toString. Temporal, binary and
     * LOB codes are delegated to CommonUtils. CHAR, VARCHAR and unlisted codes become quoted
     * strings. Branches that call toString throw NullPointerException on a null parameter.
     */
    @Override
    protected String formatParameter(Object parameter, int sqlType) {
        switch (sqlType) {
            case 93:
                return CommonUtils.getTimeStampString(parameter);
            case -5:
            case 4:
            case 6:
            case 2:
            case 8:
                return parameter.toString();
            case 91:
                return CommonUtils.getDateString(parameter);
            case 12:
            case 1:
                // Doubling embedded quotes keeps the literal closed: O'Brien becomes 'O''Brien'.
                return "'" + parameter.toString().replace("'", "''") + "'";
            case -3:
                return CommonUtils.getRawString(parameter);
            case -4:
                return CommonUtils.getLongRawString(parameter);
            case 1111:
                return parameter.toString();
            case 2004:
                return CommonUtils.getBlobString(parameter);
            case 2005:
                return CommonUtils.getClobString(parameter);
            default:
                return "'" + parameter.toString().replace("'", "''") + "'";
        }
    }

    /**
     * i is zero-based, hence i + 1 in each JDBC call. Any exception in the try is logged with the
     * dialect, and the method returns value as it stood, usually "", instead of throwing.
     */
    @Override
    public String getValueBySqlType(ResultSet resultSet, ResultSetMetaData md, int i) {
        int sqlType = 0;
        String value = "";
        try {
            sqlType = md.getColumnType(i + 1);
            switch (sqlType) {
                case 1:
                case 12:
                    value = resultSet.getString(i + 1);
                    break;
                case 2:
                case 3:
                    BigDecimal num = resultSet.getBigDecimal(i + 1);
                    if (num != null)
                        value = num.stripTrailingZeros().toPlainString(); // plain notation, no trailing zeros
                    break;
                case 4: // integer
                    // getInt returns 0 for SQL NULL, so wasNull decides whether a null INTEGER stays "".
                    final int intValue = resultSet.getInt(i + 1);
                    if (!resultSet.wasNull())
                        value = String.valueOf(intValue);
                    break;
                case 7: // REAL
                    // Float.toString keeps the shortest decimal form, so 0.1f gives "0.1" rather
                    // than a widened 0.100000001490116... A NaN or infinite value makes the
                    // BigDecimal constructor throw, which leaves "" through the outer catch.
                    final float f = resultSet.getFloat(i + 1);
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
                    break;
                case 8: // DOUBLE
                    // 100.0 reads as "100.0", strips to 1E+2 and prints as "100".
                    final double dbValue = resultSet.getDouble(i + 1);
                    if (!resultSet.wasNull())
                        value = new BigDecimal(Double.toString(dbValue)).stripTrailingZeros().toPlainString();
                    break;
                case 93:
                    Timestamp ts = resultSet.getTimestamp(i + 1);
                    if (ts != null) {
                        // The offset is fixed at +08:00 rather than taken from the JVM zone, so an
                        // instant at 00:30 UTC prints its time part as 08:30:00.000 +08:00.
                        OffsetDateTime offsetDateTime = OffsetDateTime.ofInstant(ts.toInstant(), ZoneOffset.ofHours(8));
                        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS XXX");
                        value = offsetDateTime.format(dateTimeFormatter);
                    }
                    break;
                case 2004:
                case 2005:
                    // try reading as BLOB first, fall back to CLOB
                    try {
                        // Any failure of the BLOB read triggers the CLOB read. Only if that also
                        // fails with SQLException are both errors logged and
                        // MyJdbcLobDealException raised with the LOB error code.
                        value = CommonUtils.getBlobValue(resultSet, i, value);
                    } catch (Exception exception) {
                        try {
                            value = CommonUtils.getClobValue(resultSet,i,value);
                        } catch (SQLException e) {
                            if(log.isErrorEnabled()){
                                log.error("GaussDB_Oracle解析类型Clob 失败：{}，Blob 失败：{}",e,exception);
                            }
                            throw new MyJdbcLobDealException(ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getCode(), ExecuteMessageEnums.LOB_SQLTYPE_DEAL_ERROR.getMessage(),e);
                        }
                    }
                    break;
                case 2011://对于大容量类型NCLOB处理（添加到单独处理函数中）
                    value = CommonUtils.getNclobValue(resultSet,i,value);
                    break;
                default:
                    value = resultSet.getString(i + 1);
            }
            if (value == null) {
                value = "";
            }
        }
        catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("数据库 :{}, 异常是:{}", this.getTargetDbDialect(), e);
            }
        }
        return value;
    }

}
