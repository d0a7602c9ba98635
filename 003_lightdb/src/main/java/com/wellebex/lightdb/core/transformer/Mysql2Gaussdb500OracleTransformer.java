/*
 * Converts MySQL DDL into statements for the GaussDB 500 Oracle-mode target, and compares one
 * column's type metadata between source and target. The DDL methods all end in goTransfom, which
 * logs the SQL and hands it to Transformer.parse through goParse. Table and view DDL first get the
 * current target schema from MotionEtlGlobalCtx placed before the object name, and table DDL also
 * has keys removed and setval calls schema-qualified after parsing. compareColumn normalizes the
 * source column through typeTransform and the static type map, then reports each field that still
 * differs, or returns SUCCESS.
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

public class Mysql2Gaussdb500OracleTransformer implements EtlTransformer {

    final static Logger log          = LoggerFactory.getLogger(Mysql2Gaussdb500OracleTransformer.class);

    /**
     * Maps lower-case MySQL type names to the target names used in comparison. typeTransform looks
     * keys up only after lower-casing the source type, so new keys must be lower case. It is
     * filled once by the static block below.
     */
    public static HashMap<String, String> type             = new HashMap<>(16);

    public static final String            ERROR            = "ERROR";
    // 两个常量用来补0操作
    public static final String            NULL_STR         = "null";
    public static final String            ZERO             = "0";

    /**
     * Fractional-second precision given to time columns, and to timestamp columns not mapped from
     * date or datetime, when the source reports 0.
     */
    public static final String            DATETIME_PRECISION_VAL = "6";
    /**
     * Precision written for int1 columns, the mapped form of boolean.
     */
    public static final String            NUMERIC_PRECISION_VAL  = "8";
    /**
     * Index of the datetime precision in both column arrays; indexes 0 to 3 hold type, precision,
     * scale and length.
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
     * @param ddl
     * @return
     */
    @Override
    public String transformTableDdl(String ddl) {
        String transformDdl = ddl;
        // Any exception here is logged, and the untouched input DDL is returned, so the caller
        // always gets a statement back.
        try {
            String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            //加schema
            String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
            // The pattern runs from a leading CREATE to the whitespace after TABLE, where the
            // backtick-quoted target schema belongs.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.", targetShcema));
            //去除key
            transformDdl = CommonUtils.mysqlRemoveKey(transformDdl);
            // Keys are stripped before parsing, and the setval fix must run after it, because it
            // works on the parser's output.
            transformDdl = goTransfom(transformDdl);
            // goTransfom后setval不带schema名, 需补上
            regex = "(?i)\\bselect\\s+\\b.*?\\bsetval\\s*\\(\'";
            // The pattern ends at the quote that opens setval's first argument, where the unquoted
            // schema name and a dot are added.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));
            return transformDdl;
        } catch (Exception e) {
            log.error("DDL[{}]转换失败，报错", ddl, e);
            return ddl;
        }
    }

    @Override
    public String transformViewDdl(String ddl) {
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bVIEW\\b\\s+");
        ddl = CommonUtils.regexInsert(ddl, regex, String.format("`%s`.", targetShcema));
        // Drops only this exact ALGORITHM/DEFINER/SQL SECURITY header; any other spelling of those
        // clauses reaches the parser unchanged.
        ddl = ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER","");
        return goTransfom(ddl);
    }

    /**
     * 索引
     * @param ddl
     * @return
     */
    @Override
    public String transformIndexDdl(String ddl) {
        // Index DDL goes to the parser as is, with no schema inserted.
        return goTransfom(ddl);
    }

    /**
     * @param ddl
     * @return
     */
    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    /**
     * 外键
     * @param ddl
     * @return
     */
    @Override
    public String transformForeignKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    /**
     * 调用GO公共包的方法解析sql语句
     * @param sql
     * @return
     */
    @Override
    public String goParse(String sql) {
        // The source dialect is fixed to MYSQL and the target to GAUSSDB500_ORACLE.
        return Transformer.parse(sql, DbType.MYSQL.name(), DbType.GAUSSDB500_ORACLE.name());
    }
    /**
     * goTransfom GO解析包调用
     *
     * @param ddl
     * @return
     */
    public String goTransfom(String ddl) {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        // A parse failure is logged and the input is returned unchanged, so no DDL method sees an
        // exception from the parser.
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }
    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {

        // Both arrays must hold at least five entries, and entries 0 to 4 must be non-null by the
        // time they are read, or toLowerCase throws. Both arrays are changed in place.
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";
        }
        // Captured before any rewriting, so it keeps the raw source type for the first comparison.
        String typeScore = source[0];
        if (typeScore == null || typeScore.length() == 0) {
            return "\t 列名为空";
        }
        StringBuilder sb = new StringBuilder();
        // Float and double on either side both become float8 with a "null" precision, so precision
        // is not reported for them.
        if (source[0].equals(DataTypeEnum.FLOAT.getName()) || source[0].equals(DataTypeEnum.DOUBLE.getName())) {
            source[0] = "float8";
            source[1] = NULL_STR;
        }
        if (target[0].equals(DataTypeEnum.FLOAT4.getName()) || target[0].equals(DataTypeEnum.FLOAT8.getName())) {
            target[0] = "float8";
            target[1] = NULL_STR;
        }
        // Normalizes source in place, so the values read below are the post-mapping ones.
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

        // If the raw type already equals the lower-cased target, it is used. Otherwise the mapped
        // type is tried. For example, raw "int" differs from target "int4", so typeScore takes the
        // mapped source[0], and the attribute checks run only if that now matches.
        if (!typeScore.equals(typeTarget)) {//类型不同
            typeScore = source[0];
        }
        if (!typeScore.equals(typeTarget)) {
            sb.append(String.format("\t  数据类型不同, %s：%s,%s：%s;",
                                    MotionEtlGlobalCtx.getInstance().sourceDatabase, source[0], 
                                    MotionEtlGlobalCtx.getInstance().targetDatabase, target[0]));
        } else {//类型相同
            // Each field is reported when the strings differ and either a full comparison is
            // requested or CommonUtils.compareString rejects the pair.
            if (!precisionScore.equals(precisionTarget)) {//精度不同
                // 全量对比或数值比较不一致时记录差异
                if (MotionEtlGlobalCtx.getInstance().needCompareAll() || 
                    !CommonUtils.compareString(precisionScore, precisionTarget)) {
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;",
                                        MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1], 
                                        MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
                }
            }
            if (!scaleScore.equals(scaleTarget)) {//标度不同
                if ( MotionEtlGlobalCtx.getInstance().needCompareAll() || 
                    !CommonUtils.compareString( scaleScore, scaleTarget)) {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;",
                                        MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2], 
                                        MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
                }
            } 
            if (!lengthScore.equals(lengthTarget)) {//长度不同
                if ( MotionEtlGlobalCtx.getInstance().needCompareAll() || 
                    !CommonUtils.compareString( lengthScore, lengthTarget)) {
                    sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;",
                                        MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3], 
                                        MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
                }
            }
            // Index 4 holds the datetime precision; the messages print the original array entries,
            // not the lower-cased copies.
            if (!dataLengthSource.equals(dataLengthTarget)) {//日期标度不同
                if ( MotionEtlGlobalCtx.getInstance().needCompareAll() || 
                    !CommonUtils.compareString(dataLengthSource, dataLengthTarget)) {
                    sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;",
                                        MotionEtlGlobalCtx.getInstance().sourceDatabase, source[4], 
                                        MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
                }
                
            }
        }

        // Every appended message has text, so a non-blank builder means at least one difference.
        // It is then prefixed with a tab and the column name and closed with a newline.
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
        // Set for date and datetime, both of which map to timestamp, so their precision of 0 is
        // not raised to 6 further down.
        boolean datetimePrecisionNoChangeFlag = false;
        // Compared before lower-casing. A source already rewritten to the FLOAT8 name skips all
        // normalization.
        if (source[0].equals(DataTypeEnum.FLOAT8.getName())) {
            return;
        }
        source[0] = source[0].toLowerCase();
        if (type.containsKey(source[0])) {
            // Date is forced to precision 0. Datetime turns "null" into "0" and keeps any explicit
            // value.
            if (source[0].equals(DataTypeEnum.DATE.getName())) {
                source[DATETIME_PRECISION_IDX] = ZERO;
                datetimePrecisionNoChangeFlag = true;
            }
            if (source[0].equals(DataTypeEnum.DATETIME.getName())) {
                datetimePrecisionNoChangeFlag = true;
                if (NULL_STR.equals(source[DATETIME_PRECISION_IDX])) {
                    source[DATETIME_PRECISION_IDX] = ZERO;
                }
            }

            // Binary types have their length set to "null" before the name is replaced by its
            // mapped type.
            if (source[0].equals(DataTypeEnum.BLOB.getName()) 
            || source[0].equals(DataTypeEnum.TINYBLOB.getName())
            || source[0].equals(DataTypeEnum.MEDIUMBLOB.getName()) 
            || source[0].equals(DataTypeEnum.LONGBLOB.getName())
            || source[0].equals(DataTypeEnum.VARBINARY.getName())) {
                source[3] = NULL_STR;
            }
            source[0] = type.get(source[0]);
        }
        
        // Checked after mapping, so text types reached through longtext or mediumtext, or given
        // directly, lose their length.
        if (source[0].equals(DataTypeEnum.TEXT.getName()) 
            || source[0].equals(DataTypeEnum.MEDIUMTEXT.getName()) 
            || source[0].equals(DataTypeEnum.LONGTEXT.getName())) {
                source[3] = NULL_STR;
            }
        // Integer types get a fixed precision by width: 32 for the INT4 name and 64 for the INT8
        // name.
        if (source[0].equals(DataTypeEnum.INT4.getName())) {
            source[1] = "32";
        }
        if (source[0].equals(DataTypeEnum.INT8.getName())) {
            source[1] = "64";
        }
        // Bit moves its precision into the length slot and sets precision to "null".
        if (source[0].equals(DataTypeEnum.BIT.getName())) {
            source[3] = source[1];
            source[1] = NULL_STR;
        }
        if (source[0].equals(DataTypeEnum.TIME.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX])) {
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }
        // Timestamps with precision 0 become 6 unless the flag shows they came from date or
        // datetime. A datetime with "null" stays at "0".
        if (source[0].equals(DataTypeEnum.TIMESTAMP.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX]) && !datetimePrecisionNoChangeFlag) {
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }
        if (source[0].equals(DataTypeEnum.INT1.getName())) {
            source[1] = NUMERIC_PRECISION_VAL;
        }
        // The length is tripled for the NVARCHAR2 name, so varchar(10) is compared as 30. The
        // length must be numeric here, or parseInt throws.
        if (source[0].equals(DataTypeEnum.NVARCHAR2.getName())) {
            source[3] = Integer.parseInt(source[3]) * 3 + "";
        }
    }
}
