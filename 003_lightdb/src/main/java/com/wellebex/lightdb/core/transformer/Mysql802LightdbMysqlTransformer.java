/*
 * Converts MySQL DDL and SQL for a LightDB MySQL target, compares column metadata, and can
 * normalize a source type tuple. Table DDL gets the current target schema prefixed and then goes
 * through CommonUtils.mysqlRemoveKeyExceptPK. Routines and packages get quote removal and cleanup,
 * and view, index, primary-key and foreign-key DDL pass through unchanged. Sequence, check,
 * synonym, type and trigger DDL go through druidTransform, which returns its input on parse
 * errors. doubleTransfom feeds that output to goParse and keeps the Druid text when goParse fails.
 * typeTransform rewrites a type array in place and consults the static type map before its
 * built-in rules.
 */
package com.wellebex.lightdb.core.transformer;

import com.alibaba.druid.DbType;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.oracle.parser.OracleStatementParser;
import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.StrategyUtils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mysql802LightdbMysqlTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Mysql802LightdbMysqlTransformer.class);

    /**
     * classType
     */

    public static HashMap<String, String> type = new HashMap<>(16);

    /**
     * A goParse result ending with this suffix counts as a failure, and doubleTransfom then
     * returns the Druid output instead.
     */
    public final static String ERROR = "ERROR";



    @Override
    public String transformTableDdl(String ddl) {
        String transformDdl = ddl;
        // 将表名前面增加对应的用户名
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        // The pattern is case-insensitive and anchored at the start of the input, and . does not
        // cross lines, so only the first line can match, up to its last TABLE word followed by
        // whitespace. For example, "CREATE TABLE t1" with schema s matches "CREATE TABLE ", and
        // the insertion text is `s`.
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
        transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.",targetShcema));
        transformDdl = CommonUtils.mysqlRemoveKeyExceptPK(transformDdl);
        return transformDdl;
    }

    @Override
    public String transformIndexDdl(String ddl) {
        return ddl;
    }

    private String pgTransform(String ddl) {
        return druidTransform(ddl, DbType.postgresql);
    }

    private String oracleTransform(String ddl) {

        return druidTransform(ddl, DbType.oracle);
    }

    @Override
    public String transformSequenceDdl(String ddl) {
        return pgTransform(ddl);
    }

    @Override
    public String transformViewDdl(String ddl) {

        return ddl;
    }

    @Override
    public String transformProcedureDdl(String ddl) {
        // 存储过程删除双引号
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            // Quote removal is applied only when the global removeDoubleQuote option is on, while
            // preClean always runs.
            ddl = StrategyUtils.removeQuoteForDDL(ddl, "PROCEDURE", "(IS|AS)");
        }
        ddl = CommonUtils.preClean(ddl);
        return ddl;
    }

    @Override
    public String transformFunctionDdl(String ddl) {
        // 函数删除双引号
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            ddl = StrategyUtils.removeQuoteForDDL(ddl, "FUNCTION", "(IS|AS)");
        }
        ddl = CommonUtils.preClean(ddl);
        // languageJava runs only for functions, and only after preClean.
        ddl = CommonUtils.languageJava(ddl);
        return ddl;
    }

    @Override
    public String transformTriggerDdl(String ddl) {

        // Triggers are printed in the Oracle dialect, while the other Druid routes print
        // PostgreSQL.
        return oracleTransform(ddl);
    }

    @Override
    public String transformPackageDdl(String ddl) {
        // 包删除双引号
        ddl = CommonUtils.removeQuoteSchemaPackage(ddl);
        ddl = CommonUtils.preClean(ddl);
        return ddl;
    }

    @Override
    public String transformCheckConstraintsDdl(String ddl) {
        return pgTransform(ddl);
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return ddl;
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return ddl;
    }

    @Override
    public String transformSynonymDdl(String ddl) {
        return pgTransform(ddl);
    }

    @Override
    public String transformTypeDdl(String ddl) {

        return pgTransform(ddl);

    }

    @Override
    public String doubleTransfom(String sql) {

        // 原sql 先经过druid预转换
        String druidPreParse = pgTransform(sql);

        // 将druid处理后的结果发给ltsql解析
        try {

            // When Druid failed, druidPreParse holds the cleaned original, so goParse may see
            // unconverted SQL.
            String goParsed = goParse(druidPreParse);
            if (goParsed.endsWith(ERROR)) {
                // 错误log
                SqlLogger.printSql("ltsql 解析失败: ", sql);
                // Both the ERROR-suffix path and the exception path return the Druid text, so the
                // first conversion is kept.
                return druidPreParse;
            } else {
                SqlLogger.printSql("ltsql-parsed: ", goParsed);
                return goParsed;
            }

        } catch (Exception e) {
            SqlLogger.printSql("ltsql 解析失败: ", sql);
            log.error("统一SQL解析报错: ", e);
            return druidPreParse;
        }

    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, com.wellebex.lightdb.unisql.proxy.jdbc.DbType.MYSQL.name(), com.wellebex.lightdb.unisql.proxy.jdbc.DbType.LIGHTDB_MYSQL.name());
    }

    public String druidTransform(String sql, DbType dbType) {
        try {
            // Cleaning comes before parsing, so the parser never sees the removed keyword or the
            // DEFAULT '' * '' form.
            sql = preClean(sql);
            // The Oracle statement parser is used for every dbType, and only the printing dialect
            // varies. parseStatement reads one statement.
            OracleStatementParser statementParser = new OracleStatementParser(sql);
            SQLStatement sqlStatement = statementParser.parseStatement();
            SqlLogger.printSql("source-sql", sql);
            String result = SQLUtils.toSQLString(sqlStatement, dbType);
            SqlLogger.printSql("druid-parsed", result);
            return result;
        } catch (Exception e) {
            SqlLogger.printSql("druid 解析失败: ", sql);
            log.error("druid解析报错: ", e);
            // The returned text is the cleaned sql, not the caller's exact input.
            return sql;
        }

    }

    private String preClean(String sql) {
        // Removes each EDITIONABLE occurrence, including inside longer words, and collapses
        // DEFAULT '' * '' with any spacing to DEFAULT ''.
        return sql.replaceAll("EDITIONABLE", "")
                .replaceAll("NONEDITIONABLE", "")
                .replaceAll("DEFAULT ''\\s*\\*\\s*''", "DEFAULT ''");
    }

    /**
     * Source entries 1 to 3 and target entries 0 to 4 are lowercased directly. So source needs
     * four non-null entries (type, precision, scale, char length), and target needs five, with
     * index 4 holding the date length.
     */
    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {

        if (source == null) {
            return "\t 数据内容为空，读取失败";
        }
        if (target == null) {
            return "\t 数据内容为空，读取失败";
        }
        String sourceType = source[0];
        if (sourceType == null || sourceType.length() == 0) {
            return "\t 列名为空";
        }
        StringBuilder sb = new StringBuilder();
        boolean succeed = true;
        // 数字的精度
        String columnPrecision = source[1].toLowerCase();
        // 数字的标度 字符的第一个长度，字符的第二个长度
        String columnScale = source[2].toLowerCase();
        // 字符的长度
        String charLength = source[3].toLowerCase();

        // 目标字段类型
        String targetType = target[0].toLowerCase();
        // 数字的精度
        String targetPrecision = target[1].toLowerCase();
        // 数字的标度 字符的第一个长度
        String targetScale = target[2].toLowerCase();
        // 字符类型字符的长度、,字符的第二个长度
        String targetCharLength = target[3].toLowerCase();
        // 字符类型的字符长度
        String length = target[4].toLowerCase();

        // 判断极特殊强调的情况：类型不同
        if (!sourceType.equals(targetType)) {
            sourceType = source[0];
        }

        // 解析过程精度、标度、长度不相同
        // interval类型
        // 标度表示日期类型的类型长度
        if (sourceType.equals(DataTypeEnum.INTERVAL.getName()) || sourceType.contains(DataTypeEnum.TIMESTAMP.getName())) {
            if (!columnScale.equals(length)) {
                // 比较标度
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                        || !CommonUtils.compareString(columnScale, length)) {
                    sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;",
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2], MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
                    succeed = false;
                }
            }
        } else {
            // 判定精度+标度+长度
            // 精度判定
            if (!columnPrecision.equals(targetPrecision)) {
                // 比较精度
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                        || !CommonUtils.compareString(columnPrecision, targetPrecision)) {
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;",
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1], MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
                    succeed = false;
                }
            }
            // 标度判定
            if (!columnScale.equals(targetScale)) {
                // 比较标度
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                        || !CommonUtils.compareString(columnScale, targetScale)) {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;",
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2], MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
                    succeed = false;
                }
            }
            // 长度判定
            if (!charLength.equals(targetCharLength)) {
                // 比较长度
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                        || !CommonUtils.compareString(charLength, targetCharLength)) {
                    sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;",
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3], MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
                    succeed = false;
                }
            }
        }
        if (!succeed) {
            // The column name is prepended once, after all checks. For example, c1 with scale 2
            // against 4 gives a tab, "c1:", one scale message with both database names and values,
            // and a newline.
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
            return sb.toString();
        }
        // The result is "SUCCESS" only when no difference was recorded in sb.
        return "SUCCESS";
    }

    /**
     * Entries are [0] type, [1] precision, [2] scale, [3] char length and [4] length. The
     * lowercased scale and length are read before any change, and every later test uses these
     * copies. Entries 0, 2 and 4 must be non-null.
     */
    private void typeTransform(String[] source) {

        source[0] = source[0].toLowerCase();
        String columnScale = source[2].toLowerCase();
        String length = source[4].toLowerCase();


        // Rules are tried in order, and almost every branch returns, so the first match decides
        // the result. DEC falls through to the NUMBER block below.
        if (type.containsKey(source[0])) {
            source[0] = type.get(source[0]);
            return;
        }else if (source[0].equals(DataTypeEnum.NVARCHAR2.getName())) {
            // nvarchar2
            source[3] = DataTypeEnum.NULL.getName();
            return;
        } else if (source[0].equals(DataTypeEnum.UROWID.getName())) {
            // UROWID becomes VARCHAR. Its char length comes from source[4], or is 4000 when that
            // entry is the null marker.
            source[0] = DataTypeEnum.VARCHAR.getName();
            if (length.equals(DataTypeEnum.NULL.getName())) {
                source[3] = "4000";
            } else {
                source[3] = source[4];
            }
            return;
        } else if (source[0].equals(DataTypeEnum.LONG.getName()) || source[0].equals(DataTypeEnum.NCLOB.getName()) || source[0].equals(DataTypeEnum.CLOB.getName())) {
            // text类型
            source[0] = DataTypeEnum.TEXT.getName();
            // LONG, NCLOB and CLOB all become TEXT with the char length set to the null marker.
            source[3] = DataTypeEnum.NULL.getName();
            return;
        } else if (source[0].equals(DataTypeEnum.FLOAT.getName())) {
            int float4MaxPrecision = 24;
            int float8MaxPrecision = 53;
            // 精度不超过24转为float4，超过53保持不变，其余转为float8
            if (!source[1].equals(DataTypeEnum.NULL.getName())) {
                // For example, precision "10" gives FLOAT4 with "24". Precision "60" exceeds 53
                // and returns unchanged. Precision "30" or the null marker falls through to FLOAT8
                // with "53". Non-numeric text throws NumberFormatException.
                if (Integer.parseInt(source[1]) <= float4MaxPrecision) {
                    source[0] = DataTypeEnum.FLOAT4.getName();
                    source[1] = "24";
                    return;
                }
                if (Integer.parseInt(source[1]) > float8MaxPrecision) {
                    return;
                }
            }
            source[0] = DataTypeEnum.FLOAT8.getName();
            source[1] = "53";
            return;
        } else if (source[0].equals(DataTypeEnum.DOUBLE_PRECISION.getName()) || source[0].equals(DataTypeEnum.BINARY_DOUBLE.getName()) || source[0].equals(DataTypeEnum.REAL.getName())) {
            // These types map to FLOAT8 with precision "53" whatever precision they had.
            source[0] = DataTypeEnum.FLOAT8.getName();
            source[1] = "53";
            return;
        } else if (source[0].equals(DataTypeEnum.BINARY_FLOAT.getName())) {
            source[0] = DataTypeEnum.FLOAT4.getName();
            source[1] = "24";
            return;
        } else if (source[0].equals(DataTypeEnum.NUMBER.getName()) && columnScale.equals(DataTypeEnum.NULL.getName())) {
            source[0] = DataTypeEnum.NUMERIC.getName();
            return;
        } else if (source[0].equals(DataTypeEnum.DEC.getName())) {
            source[0] = DataTypeEnum.NUMBER.getName();
        }
        if (source[0].equals(DataTypeEnum.NUMBER.getName())) {
            source[0] = DataTypeEnum.NUMERIC.getName();
            int min = 0;
            int max = 38;
            // With a null-marker scale, only the rename to NUMERIC happens, whatever the
            // precision.
            if (source[1].equals(DataTypeEnum.NULL.getName()) && columnScale.equals(DataTypeEnum.NULL.getName())) {
                return;
            }
            // 标度为null的情况
            else if (columnScale.equals(DataTypeEnum.NULL.getName())) {
                return;
            }
            // number(x) 数字精度不变
            else if (source[1].equals(DataTypeEnum.NULL.getName()) && Integer.valueOf(columnScale).intValue() == min) {
                source[2] = DataTypeEnum.NULL.getName();
            } else if (source[1].equals(DataTypeEnum.NULL.getName()) && Integer.valueOf(columnScale).intValue() > min) {
                source[1] = max + "";
            } else if (Integer.valueOf(source[1]).intValue() < Integer.valueOf(columnScale).intValue()) {
                source[1] = source[2];
            }

            return;
        } else if (source[0].contains(DataTypeEnum.INTERVAL.getName())) {
            int min = 0;
            int max = 6;
            // interval需要替换类型
            if (!source[0].contains(DataTypeEnum.SECOND.getName())) {
                // 非秒数不能设置精度
                if (Integer.valueOf(columnScale).intValue() == min) {
                    source[2] = "6";
                }
            }
            if (Integer.valueOf(columnScale).intValue() > max) {
                source[2] = "6";
            }
            source[0] = DataTypeEnum.INTERVAL.getName();
            return;
        } else if (source[0].contains(DataTypeEnum.TIMESTAMP.getName())) {
            // ZONE in the name selects TIMESTAMPTZ, otherwise TIMESTAMP. A numeric scale above 6
            // is capped, so "9" becomes "6", while a null-marker scale is left as it is.
            if (source[0].contains(DataTypeEnum.ZONE.getName())) {
                source[0] = DataTypeEnum.TIMESTAMPTZ.getName();
            } else {
                source[0] = DataTypeEnum.TIMESTAMP.getName();
            }
            // 标度最大为6
            if (!columnScale.equals(DataTypeEnum.NULL.getName())) {
                int max = 6;
                if (Integer.valueOf(columnScale).intValue() > max) {
                    source[2] = "6";
                }
            }
            return;
        }

    }
}
