/*
 * Converts MySQL DDL and SQL for a GoldenDB MySQL target and compares column metadata between the
 * source and target databases. Table DDL gets the current target schema prefixed and then goes
 * through CommonUtils.mysqlRemoveKeyExceptPK. Views lose one fixed definer clause, and routines
 * and packages get quote removal and cleanup. Index, primary-key and foreign-key DDL pass through
 * unchanged. Sequence, check, synonym, type and trigger DDL go through druidTransform, which
 * returns its input on any parse error. doubleTransfom chains druidTransform with goParse and
 * keeps the Druid text when goParse fails.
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

public class Mysql802GoldenMysqlTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Mysql802GoldenMysqlTransformer.class);

    /**
     * classType
     */

    public static HashMap<String, String> type = new HashMap<>(16);

    /**
     * A goParse result ending with this suffix counts as a failure, and doubleTransfom then falls
     * back to the Druid output.
     */
    public final static String ERROR = "ERROR";



    @Override
    public String transformTableDdl(String ddl) {
        String transformDdl = ddl;
        // 将表名前面增加对应的用户名
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        // The pattern is case-insensitive and anchored at the start of the input, and . does not
        // cross line breaks, so only the first line can match. The greedy .* runs to the last
        // TABLE word on that line that is followed by whitespace. For example, "CREATE TABLE t1"
        // with schema s matches "CREATE TABLE ", and the insertion text is `s`.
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

    /**
     * The pattern is matched literally and case-sensitively with single spaces, so a definer
     * clause with lowercase keywords, other spacing or another ALGORITHM value stays in the view
     * text.
     */
    @Override
    public String transformViewDdl(String ddl) {
        // 去掉视图中的 ALGORITHM/DEFINER/SQL SECURITY 内容
        ddl=ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER","");
        return ddl;
    }

    @Override
    public String transformProcedureDdl(String ddl) {
        // 存储过程删除双引号
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            // Quote removal runs only when the global removeDoubleQuote option is set, while
            // preClean below runs every time.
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
        // languageJava is applied only to functions, and it runs after preClean, so it sees the
        // cleaned text.
        ddl = CommonUtils.languageJava(ddl);
        return ddl;
    }

    @Override
    public String transformTriggerDdl(String ddl) {

        // Unlike the other Druid routes, triggers are printed in the Oracle dialect rather than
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

            // If Druid failed, druidPreParse is the cleaned original, so goParse may receive
            // unconverted input.
            String goParsed = goParse(druidPreParse);
            if (goParsed.endsWith(ERROR)) {
                // 错误log
                SqlLogger.printSql("ltsql 解析失败: ", sql);
                // Both failure paths log the original sql but return the Druid text, so a failure
                // in the second parser does not lose the first conversion.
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
        // MySQL source SQL into the GoldenDB MySQL dialect.
        return Transformer.parse(sql, com.wellebex.lightdb.unisql.proxy.jdbc.DbType.MYSQL.name(), com.wellebex.lightdb.unisql.proxy.jdbc.DbType.MITEREL_MYSQL.name());
    }

    public String druidTransform(String sql, DbType dbType) {
        try {
            // Cleaning runs before parsing, so the removed keyword and the DEFAULT '' * '' form
            // never reach the parser.
            sql = preClean(sql);
            // The Oracle statement parser reads the input for every target, and only the printer
            // changes with dbType. parseStatement reads a single statement.
            OracleStatementParser statementParser = new OracleStatementParser(sql);
            SQLStatement sqlStatement = statementParser.parseStatement();
            SqlLogger.printSql("source-sql", sql);
            String result = SQLUtils.toSQLString(sqlStatement, dbType);
            SqlLogger.printSql("druid-parsed", result);
            return result;
        } catch (Exception e) {
            SqlLogger.printSql("druid 解析失败: ", sql);
            log.error("druid解析报错: ", e);
            // On failure the cleaned sql is returned, not the caller's exact input.
            return sql;
        }

    }

    private String preClean(String sql) {
        // Removes every EDITIONABLE occurrence, including inside longer words, and rewrites
        // DEFAULT '' * '' with any spacing around the * to DEFAULT ''.
        return sql.replaceAll("EDITIONABLE", "")
                .replaceAll("NONEDITIONABLE", "")
                .replaceAll("DEFAULT ''\\s*\\*\\s*''", "DEFAULT ''");
    }

    /**
     * Source entries 1 to 3 and target entries 0 to 4 are lowercased without null checks. This
     * means source needs at least four non-null entries (type, precision, scale, char length), and
     * target needs at least five, with index 4 holding the date length.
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
            // The column name is prefixed only once, after all checks. For example, column c1 with
            // precision 10 against 12 yields a tab, "c1:", one precision message showing both
            // database names with 10 and 12, and a trailing newline.
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
        }
        // Returns "SUCCESS" when everything matches, otherwise the collected differences.
        return succeed ? "SUCCESS" : sb.toString();
    }

}
