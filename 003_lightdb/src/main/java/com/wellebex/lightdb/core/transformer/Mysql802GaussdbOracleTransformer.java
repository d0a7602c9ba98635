/*
 * Converts MySQL DDL into the GaussDB Oracle dialect and compares a MySQL column description with
 * the target's. Every transform passes through goTransfom, which logs the text and calls goParse
 * with MYSQL as source and GAUSSDB_ORACLE as target. Table and view statements get the schema
 * before conversion; index statements get it after. compareColumn normalises floats, then
 * typeTransform rewrites the five-slot source array (type, precision, scale, length, datetime
 * precision) in place through the static type map, and the slots are compared in order. The schema
 * and the comparison switch come from the MotionEtlGlobalCtx singleton.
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

/**
 * MySQL 转换 GaussdbOracle的转换器
 */
public class Mysql802GaussdbOracleTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Mysql802GaussdbOracleTransformer.class);

    /**
     * Maps lowercased MySQL type names to the names the target side reports. It is filled in the
     * static block and read here only by typeTransform when aligning a source column.
     */
    public static HashMap<String,String> type = new HashMap<>(16);


    public static final String ERROR = "ERROR";

    /**
     * The string used in array slots for an absent value; it is compared with equals, not tested
     * as Java null.
     */
    public static final String NULL = "null";

    public static final String ZERO = "0";

    /**
     * 时间类型精度固定为6位
     */
    public static final String DATETIME_PRECISION_VAL = "6";

    /**
     * 数字类型精度固定为8位
     */
    public static final String NUMERIC_PRECISION_VAL = "8";

    /**
     * 时间类型精度下标为 4
     */
    public static final int DATETIME_PRECISION_IDX = 4;


    /**
     *
     * 类型对比 mysql转gaussdb
     */
    static {
        type.put("tinyint","int4");
        type.put("smallint","int8");
        type.put("mediumint","int4");
        type.put("int","int4");
        type.put("bigint","int8");
        type.put("decimal","numeric");
        type.put("date", "timestamp");
        type.put("datetime", "timestamp");
        type.put("char","bpchar");
        type.put("varchar", "nvarchar2");
        type.put("varbinary", "bytea");
        type.put("blob","bytea");
        type.put("boolean", "int1");
        type.put("longtext", "text");
        type.put("mediumtext","text");
        type.put("tinyblob","bytea");
        type.put("mediumblob","bytea");
        type.put("longblob","bytea");
    }

    @Override
    public String transformTableDdl(String ddl) {
        //建表语句中缺少数据库
        String transformDdl = ddl;

        try {

            String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
            // Anchored at the start, the regex spans CREATE through TABLE and the whitespace after
            // it. The backtick-quoted schema is MySQL syntax because conversion has not run yet.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.", targetShcema));

            //删除key
            transformDdl = CommonUtils.mysqlRemoveKey(transformDdl);

            // This conversion must run before the setval step, which matches text in the converted
            // output.
            transformDdl = goTransfom(transformDdl);

            //setval 的序列名前添加Schema
            regex = "(?i)\\bselect\\s+\\b.*?\\bsetval\\s*\\('";
            // Looks for the first setval(' after a select in the converted output and inserts the
            // unquoted schema there.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));

            return transformDdl;
        } catch (Exception e) {
            //转换出错 直接返回
            log.error("DDL[{}]转换失败", ddl, e);
            // Any exception in this block returns the original DDL, never a half-edited one.
            return ddl;
        }
    }

    @Override
    public String transformViewDdl(String ddl) {
        //视图中添加Schema
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = "(?i)^\\bCREATE\\b.*\\bVIEW\\b\\s+";
        // This method has no try block, so a regexInsert or replaceAll failure propagates; only
        // the parse inside goTransfom is caught.
        ddl = CommonUtils.regexInsert(ddl, regex, String.format("`%s`.", targetShcema));

        // Strips only this literal, case-sensitive header, e.g. DEFINER=`root`@`localhost`. Other
        // ALGORITHM or SQL SECURITY settings pass through to the converter.
        ddl = ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER","");

        return goTransfom(ddl);

    }

    @Override
    public String transformIndexDdl(String ddl) {
        //索引中添加Schema
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bINDEX\\b\\s+");
        //先不考虑索引中带index的情况
        String transformDdl = goTransfom(ddl);
        // Runs after conversion, so the schema is added unquoted to the converted CREATE ... INDEX
        // statement, ahead of the index name.
        transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));
        return transformDdl;
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String goParse(String sql) {
        // The dialects are given by enum constant names.
        return Transformer.parse(sql, DbType.MYSQL.name(), DbType.GAUSSDB_ORACLE.name());
    }

    public String goTransfom(String ddl)  {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        // A parse failure is logged and the original text returned, so callers never receive null
        // from here.
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }

    /**
     * 比较列信息
     */
    //compareColumn 比较列
    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {
        // Each array needs five non-null entries because all are lowercased below; absence must be
        // the string "null". Both arrays are changed in place.
        if (source == null || target == null) {
            return  "\t 数据内容为空，读取失败";
        }
        String typeScore,precisionScore,scaleScore,lengthScore,dataLengthSource;
        String typeTarget,precisionTarget,scaleTarget,lengthTarget, dataLengthTarget;
        // Captures the source type before typeTransform replaces source[0] with the mapped name.
        typeScore = source[0];

        if (typeScore == null || typeScore.length() == 0) {
            return "\t 列名为空";
        }


        StringBuilder sb = new StringBuilder();

        // All float flavours on both sides become float8 with precision "null", so float against
        // float8 yields no type or precision message.
        if (source[0].equals(DataTypeEnum.FLOAT.getName()) || source[0].equals(DataTypeEnum.DOUBLE.getName())){
            source[0] = "float8";
            source[1] = NULL;
        }

        if (target[0].equals(DataTypeEnum.FLOAT4.getName()) || target[0].equals(DataTypeEnum.FLOAT8.getName())){
            target[0] = "float8";
            target[1] =NULL;
        }

        //全部统一转为小写处理
        typeTransform(source);
        precisionScore = source[1].toLowerCase();
        scaleScore = source[2].toLowerCase();
        lengthScore =  source[3].toLowerCase();

        typeTarget = target[0].toLowerCase();
        precisionTarget = target[1].toLowerCase();
        scaleTarget = target[2].toLowerCase();
        lengthTarget = target[3].toLowerCase();
        dataLengthTarget = target[4].toLowerCase();
        dataLengthSource = source[4].toLowerCase();


        // If the raw source type differs from the target, the mapped one is used instead. For
        // example, raw varchar against nvarchar2 becomes nvarchar2.
        if(!typeScore.equals(typeTarget)) {
            typeScore = source[0];
        }

        //有先后顺序 类型 -> 精度 -> 标度 -> 长度 ->
        if (!typeScore.equals(typeTarget)) {
            // A differing type ends the check here, and no other slot is reported.
            sb.append(String.format("\t  数据类型不同, %s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[0], MotionEtlGlobalCtx.getInstance().targetDatabase, target[0]));
        }else{
            //类型相同的情况
            if (!precisionScore.equals(precisionTarget)) {
                //在种情况下 1、不需要考虑全部 2、考虑全部 字符串比较却又不同的情况
                if (!MotionEtlGlobalCtx.getInstance().needCompareAll() && CommonUtils.compareString(precisionScore, precisionTarget)) {
                    //1、不需要考虑全部 字符串比较1、2 等于
                } else {
                    // Written when needCompareAll is on or compareString rejects the pair. With
                    // needCompareAll off, a pair compareString accepts is let through. The message
                    // uses the unlowercased array values.
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1], MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
                }
            }

            // Each slot is checked separately, so scale, length and datetime messages can pile up
            // after a precision message.
            if (!scaleScore.equals(scaleTarget) ) {
                //在种情况下 1、不需要考虑全部 2、考虑全部 字符串比较却又不同的情况
                if (!MotionEtlGlobalCtx.getInstance().needCompareAll() && CommonUtils.compareString(scaleScore, scaleTarget)) {
                    //1、不需要考虑全部 字符串比较1、2 等于
                } else {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2], MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
                }
            }

            if (!lengthScore.equals(lengthTarget)) {
                //在种情况下 1、不需要考虑全部 2、考虑全部 字符串比较却又不同的情况
                if (!MotionEtlGlobalCtx.getInstance().needCompareAll() && CommonUtils.compareString(lengthScore, lengthTarget)) {
                    //1、不需要考虑全部 字符串比较1、2 等于
                } else {
                    sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3], MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
                }

            }

            if (!dataLengthSource.equals(dataLengthTarget)) {
                //在种情况下 1、不需要考虑全部 2、考虑全部 字符串比较却又不同的情况
                if (!MotionEtlGlobalCtx.getInstance().needCompareAll() && CommonUtils.compareString(dataLengthSource, dataLengthTarget)) {
                    //1、不需要考虑全部 字符串比较1、2 等于
                } else {
                    // Compares slot 4, the datetime precision as adjusted by typeTransform.
                    sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[4], MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
                }

            }
        }

        // With messages, the result is a tab, the column name, a colon, the messages and a
        // newline. With none, it is the literal SUCCESS.
        if(StringUtils.isNotBlank(sb)){
            sb.insert(0,String.format("\t%s:", columnName));
            sb.append("\n");
        }else {
            sb.append("SUCCESS");
        }

        return sb.toString();
    }


    /**
     * 字段类型转换表：mysql -> gaussdb
     * 转换类中新增该列用于比较字段类型
     * */
    private static void typeTransform(String[] source) {
        boolean datetimePrecisionNoChangeFlag = false;
        //1) 当 mysql 的 数据类型 是double 精度位数，同 gaussdb 的 float 精度位数保持一致
        //2）mysql 的 时间类型细化到 “时分秒”
        //3) mysql 的 二进制数据类型不用对比长度
        //4) mysql 的 varchar 转为 nvarchar2 的类型下，需要 3倍 长度对比
        if (source[0].equals(DataTypeEnum.FLOAT8.getName())) {
            // A source already set to float8 by compareColumn skips lowercasing, mapping and all
            // later rules.
            return;
        }
        source[0] = source[0].toLowerCase();
        if (type.containsKey(source[0])) {
            // date is pinned to precision 0, and datetime turns "null" into 0. The flag then stops
            // the timestamp rule from raising either one to 6.
            if (source[0].equals(DataTypeEnum.DATE.getName())) {
                source[DATETIME_PRECISION_IDX] = ZERO;
                datetimePrecisionNoChangeFlag = true;
            }
            if (source[0].equals(DataTypeEnum.DATETIME.getName())) {
                datetimePrecisionNoChangeFlag = true;
                if (NULL.equals(source[DATETIME_PRECISION_IDX])){
                    source[DATETIME_PRECISION_IDX] = ZERO;
                }

            }
            if (source[0].equals(DataTypeEnum.BLOB.getName()) || source[0].equals(DataTypeEnum.TINYBLOB.getName()) || source[0].equals(DataTypeEnum.MEDIUMBLOB.getName()) || source[0].equals(DataTypeEnum.LONGBLOB.getName()) || source[0].equals(DataTypeEnum.VARBINARY.getName())) {
                // The binary family drops its length to "null", so it is not compared.
                source[3] = NULL;
            }


            // The MySQL name is replaced only after the checks above, which need it; the rules
            // below see the mapped name.
            source[0] = type.get(source[0]);
        }
        // After mapping, mediumtext and longtext have become text, so this matches them too; text
        // lengths are not compared.
        if (source[0].equals(DataTypeEnum.TEXT.getName()) || source[0].equals(DataTypeEnum.MEDIUMTEXT.getName()) || source[0].equals(DataTypeEnum.LONGTEXT.getName())) {
            //mysql text 字段的长度不用比较
            source[3] = NULL;
        }
        // int4 targets (from tinyint, mediumint, int) get precision 32, and int8 targets (from
        // smallint, bigint) get 64.
        if (source[0].equals(DataTypeEnum.INT4.getName())) {
            source[1] = "32";
        }

        if (source[0].equals(DataTypeEnum.INT8.getName())) {
            source[1] = "64";
        }

        // bit has no map entry. Its precision value moves to the length slot, and precision
        // becomes the NULL enum name.
        if (source[0].equals(DataTypeEnum.BIT.getName())) {
            source[3] = source[1];
            source[1] = DataTypeEnum.NULL.getName();
        }

        //time在mysql中精度为0 gaussdb固定为6(time数据类型 精度非0，不需要变换)
        if (source[0].equals(DataTypeEnum.TIME.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX])){
            // time with precision 0 is raised to 6; nonzero values are untouched.
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }


        //timestamp在mysql中精度为0 gaussdb固定为6（date、datetime转换而来的除外）
        if (source[0].equals(DataTypeEnum.TIMESTAMP.getName()) && ZERO.equals(source[DATETIME_PRECISION_IDX]) && !datetimePrecisionNoChangeFlag){
            // Only a timestamp that was not mapped from date or datetime is raised from 0 to 6. A
            // mapped datetime(0) stays 0.
            source[DATETIME_PRECISION_IDX] = DATETIME_PRECISION_VAL;
        }

        if (source[0].equals(DataTypeEnum.INT1.getName())) {
            // boolean arrives here as int1 and gets precision 8.
            source[1] = NUMERIC_PRECISION_VAL;
        }

        if (source[0].equals(DataTypeEnum.NVARCHAR2.getName())) {
            // The nvarchar2 length, from a MySQL varchar, is multiplied by 3: 50 gives "150". A
            // non-numeric length such as "null" throws NumberFormatException, which compareColumn
            // does not catch.
            source[3] = Integer.parseInt(source[3]) * 3 + "";
        }
    }
}
