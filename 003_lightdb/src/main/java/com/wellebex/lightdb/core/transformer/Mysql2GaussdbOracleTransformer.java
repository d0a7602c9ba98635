/*
 * Converts MySQL DDL for the GaussDB Oracle-mode target, and compares a single column's type
 * metadata between the two databases. Every DDL method passes through goTransfom, which logs the
 * statement and calls Transformer.parse via goParse. Table and view DDL receive the current target
 * schema from MotionEtlGlobalCtx before parsing, while index DDL receives it after parsing. Table
 * DDL also has keys removed and its setval calls schema-qualified. compareColumn rewrites the
 * source column's metadata array with typeTransform and the static type map, then lists every
 * field that still differs, or returns SUCCESS.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.CommonUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mysql2GaussdbOracleTransformer implements EtlTransformer {

    final static Logger log          = LoggerFactory.getLogger(Mysql2GaussdbOracleTransformer.class);

    /**
     * Lower-case MySQL type names mapped to the target names used for comparison. typeTransform
     * looks keys up only after lower-casing, so new keys must be lower case. It is filled once by
     * the static block below.
     */
    public static HashMap<String, String> type             = new HashMap<>(16);

    public static final String            ERROR            = "ERROR";
    // 两个常量用来补0操作
    public static final String            NULL             = "null";
    public static final String            ZERO             = "0";

    /**
     * Precision substituted when a time column, or a timestamp not mapped from date or datetime,
     * reports 0.
     */
    public static final String            DATETIME_PRECISION_VAL = "6";
    /**
     * Precision given to int1 columns, which is where boolean maps.
     */
    public static final String            NUMERIC_PRECISION_VAL  = "8";
    /**
     * Position of the datetime precision in the column arrays; positions 0 to 3 are type,
     * precision, scale and length.
     */
    public static final int               DATETIME_PRECISION_IDX = 4;

    static {
        type.put("tinyint", "int4");
        type.put("smallint", "int8");
        type.put("mediumint", "int4");
        type.put("int", "int4");
        type.put("bigint", "int8");
        type.put("decimal", "numeric");
        type.put("date", "timestamp");
        type.put("datetime", "timestamp");
        type.put("char", "bpchar");
        type.put("varchar", "nvarchar2");
        type.put("varbinary", "bytea");
        type.put("blob", "bytea");
        type.put("boolean", "int1");
        type.put("longtext", "text");
        type.put("mediumtext", "text");
        type.put("tinyblob", "bytea");
        type.put("mediumblob", "bytea");
        type.put("longblob", "bytea");
    }

    /**
     * ddl为表结构转换
     * 
     * @param ddl
     * @return
     */
    @Override
    public String transformTableDdl(String ddl) {
        String transformDdl = ddl;

        // Any failure in these steps is logged, and the original DDL is returned unconverted.
        try {
            String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
            // Matches from a leading CREATE up to the whitespace after TABLE, the spot for the
            // backtick-quoted schema prefix.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.", targetShcema));
            // Key removal happens before parsing. The setval step below depends on the parser's
            // output, so it must stay after goTransfom.
            transformDdl = CommonUtils.mysqlRemoveKey(transformDdl);
            transformDdl = goTransfom(transformDdl);
            // goTransfom后setval不带schema名, 需补上
            regex = "(?i)\\bselect\\s+\\b.*?\\bsetval\\s*\\(\'";
            // The pattern stops at the quote opening setval's first argument, where the schema
            // name and a dot go, without backticks.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));
            return transformDdl;
        } catch (Exception e) {
            log.error("DDL[{}]转换失败", ddl, e);
            return ddl;
        }
    }

    @Override
    public String transformViewDdl(String ddl) {
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = "(?i)^\\bCREATE\\b.*\\bVIEW\\b\\s+";
        ddl = CommonUtils.regexInsert(ddl, regex, String.format("`%s`.", targetShcema));
        // Only this exact ALGORITHM/DEFINER/SQL SECURITY header text is removed; other forms of
        // those clauses are left for the parser.
        ddl = ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER","");
        return goTransfom(ddl);
    }

    /**
     * 索引
     * 
     * @param ddl
     * @return
     */
    @Override
    public String transformIndexDdl(String ddl) {
        // 添加schema
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bINDEX\\b\\s+");
        // Unlike table and view DDL, the schema is added after parsing. It is unquoted and is
        // matched against the CREATE … INDEX prefix of the parser output.
        String transformDdl = goTransfom(ddl);
        transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));
        return transformDdl;
    }

    /**
     * @param ddl
     * @return
     */
    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        // Primary key and foreign key DDL are passed straight to the parser.
        return goTransfom(ddl);
    }

    /**
     * 外键
     * 
     * @param ddl
     * @return
     */
    @Override
    public String transformForeignKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    /**
     * 调用GO公共包的方法解析sql语句
     * 
     * @param sql
     * @return
     */
    @Override
    public String goParse(String sql) {
        // Fixes the dialects: MYSQL as source and GAUSSDB_ORACLE as target.
        return Transformer.parse(sql, DbType.MYSQL.name(), DbType.GAUSSDB_ORACLE.name());
    }

    /**
     * goTransfom GO解析包调用
     *
     * @param ddl
     * @return
     */
    public String goTransfom(String ddl) {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        // Parser exceptions are logged and swallowed, and the input comes back unchanged, so
        // callers cannot tell a failed parse apart from an unchanged result.
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }

    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {

        // Each array needs five entries, and entries 0 to 4 must be non-null when read, else
        // toLowerCase throws. Both arrays are modified in place.
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";
        }
        // Holds the raw source type, read before any rewrite.
        String typeScore = source[0];
        if (typeScore == null || typeScore.length() == 0) {
            return "\t 列名为空";
        }
        StringBuilder sb = new StringBuilder();
        // Float and double on the source side, and float4 and float8 on the target side, are all
        // reduced to float8 with a "null" precision, so only the remaining fields are compared.
        if (source[0].equals(DataTypeEnum.FLOAT.getName()) || source[0].equals(DataTypeEnum.DOUBLE.getName())) {
            source[0] = "float8";
            source[1] = NULL;
        }
        if (target[0].equals(DataTypeEnum.FLOAT4.getName()) || target[0].equals(DataTypeEnum.FLOAT8.getName())) {
            target[0] = "float8";
            target[1] = NULL;
        }
        // Rewrites source in place; every value read after this call is normalized.
        typeTransform(source);
        String precisionScore = source[1].toLowerCase();
        String scaleScore = source[2].toLowerCase();
        String lengthScore = source[3].toLowerCase();

        String typeTarget = target[0].toLowerCase();
        String precisionTarget = target[1].toLowerCase();
        String scaleTarget = target[2].toLowerCase();
        String lengthTarget = target[3].toLowerCase();
        String dataLengthTarget = target[4].toLowerCase();

        String dataLengthSource = source[4].toLowerCase();
        // Falls back to the mapped type only when the raw one does not match. For example, source
        // "bigint" against target "int8": the raw names differ, typeScore becomes the mapped
        // "int8", and precision, scale, length and datetime precision are then compared.
        if (!typeScore.equals(typeTarget)) {// 类型不同
            typeScore = source[0];
        }
        if (!typeScore.equals(typeTarget)) {
            sb.append(String.format("\t  数据类型不同, %s：%s,%s：%s;",
                                    MotionEtlGlobalCtx.getInstance().sourceDatabase, source[0],
                                    MotionEtlGlobalCtx.getInstance().targetDatabase, target[0]));
        } else {// 类型相同
            // A field difference is recorded when a full comparison is configured, or when
            // CommonUtils.compareString does not accept the two strings.
            if (!precisionScore.equals(precisionTarget)) {// 精度不同
                // 全量对比或数值比较不一致时记录差异
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                    || !CommonUtils.compareString(precisionScore, precisionTarget)) {
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;",
                                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1],
                                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
                }
            }
            if (!scaleScore.equals(scaleTarget)) {// 标度不同
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                    || !CommonUtils.compareString(scaleScore, scaleTarget)) {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;",
                                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2],
                                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
                }
            }
            if (!lengthScore.equals(lengthTarget)) {// 长度不同
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                    || !CommonUtils.compareString(lengthScore, lengthTarget)) {
                    sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;",
                                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3],
                                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
                }
            }
            // Index 4, the datetime precision. The messages show the original entries, not the
            // lower-cased copies.
            if (!dataLengthSource.equals(dataLengthTarget)) {// 日期标度不同
                if (MotionEtlGlobalCtx.getInstance().needCompareAll()
                    || !CommonUtils.compareString(dataLengthSource, dataLengthTarget)) {
                    sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;",
                                            MotionEtlGlobalCtx.getInstance().sourceDatabase, source[4],
                                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
                }

            }
        }

        // Each message contains text, so a non-blank builder means a difference was found. Those
        // results get a tab plus column-name prefix and a trailing newline, and a clean comparison
        // yields SUCCESS.
        if (StringUtils.isNotBlank(sb)) {
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
        } else {
            sb.append("SUCCESS");
        }
        return sb.toString();
    }

    // 将源库列的类型信息规整为目标库的表示, 便于逐项对比
    private static void typeTransform(String[] source) {
        // True for date and datetime, which both become timestamp, so that their precision 0 is
        // not turned into 6 below.
        boolean datetimePrecisionNoChangeFlag = false;
        // Checked before lower-casing. A source already rewritten to the FLOAT8 name leaves this
        // method without any changes.
        if (source[0].equals(DataTypeEnum.FLOAT8.getName())) {
            return;
        }
        source[0] = source[0].toLowerCase();
        if (type.containsKey(source[0])) {
            // Date always gets precision 0. Datetime keeps an explicit value and replaces "null"
            // with "0".
            if (source[0].equals(DataTypeEnum.DATE.getName())) {
                source[DATETIME_PRECISION_IDX] = ZERO;
                datetimePrecisionNoChangeFlag = true;
            }
            if (source[0].equals(DataTypeEnum.DATETIME.getName())) {
                datetimePrecisionNoChangeFlag = true;
                if (NULL.equals(source[DATETIME_PRECISION_IDX])) {
                    source[DATETIME_PRECISION_IDX] = ZERO;
                }
            }

            // Binary types lose their length before the name is swapped for its mapped type.
            if (source[0].equals(DataTypeEnum.BLOB.getName()) || source[0].equals(DataTypeEnum.TINYBLOB.getName())
                || source[0].equals(DataTypeEnum.MEDIUMBLOB.getName())
                || source[0].equals(DataTypeEnum.LONGBLOB.getName()) || source[0].equals(DataTypeEnum.VARBINARY.getName())) {
                source[3] = NULL;
            }
            source[0] = type.get(source[0]);
        }

        // Runs after mapping, so it catches text types both given directly and mapped from
        // longtext or mediumtext.
        if (source[0].equals(DataTypeEnum.TEXT.getName()) || source[0].equals(DataTypeEnum.MEDIUMTEXT.getName())
            || source[0].equals(DataTypeEnum.LONGTEXT.getName())) {
            source[3] = NULL;
        }
        // Fixed integer precision: 32 for the INT4 name, 64 for the INT8 name.
        if (source[0].equals(DataTypeEnum.INT4.getName())) {
            source[1] = "32";
        }
        if (source[0].equals(DataTypeEnum.INT8.getName())) {
            source[1] = "64";
        }
        // For bit, the precision moves into the length slot, and the precision takes the enum's
        // NULL name.
        if (source[0].equals(DataTypeEnum.BIT.getName())) {
            source[3] = source[1];
            source[1] = DataTypeEnum.NULL.getName();
        }
        if (source[0].equals(DataTypeEnum.TIME.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX])) {
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }
        // A timestamp at 0 is raised to 6 only when the flag is false. A datetime with "null"
        // precision therefore ends at "0", not "6".
        if (source[0].equals(DataTypeEnum.TIMESTAMP.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX])
            && !datetimePrecisionNoChangeFlag) {
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }
        // Boolean maps to int1, which is compared with precision 8.
        if (source[0].equals(DataTypeEnum.INT1.getName())) {
            source[1] = NUMERIC_PRECISION_VAL;
        }
        // Triples the length for the NVARCHAR2 name, so varchar(20) compares as 60. A non-numeric
        // length makes parseInt throw.
        if (source[0].equals(DataTypeEnum.NVARCHAR2.getName())) {
            source[3] = Integer.parseInt(source[3]) * 3 + "";
        }

    }
}
