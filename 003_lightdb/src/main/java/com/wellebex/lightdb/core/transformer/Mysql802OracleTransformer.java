/*
 * Converts MySQL DDL into Oracle 19c DDL through Transformer.parse and compares one column's
 * metadata across the two databases. Table DDL gets the target schema inserted and passes through
 * CommonUtils.mysqlRemoveKey, then is converted and gets the schema inserted again inside any
 * setval call. View DDL is prefixed and stripped of its definer clause before conversion, index
 * DDL is converted first and prefixed afterwards, and primary-key and foreign-key DDL are only
 * converted. On a conversion failure the input comes back unchanged. compareColumn blanks
 * attributes per source type, maps MySQL type names to Oracle names through the static type map,
 * then compares five slots.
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

public class Mysql802OracleTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Mysql802OracleTransformer.class);

    public static final String NULL = "null";

    /**
     * Written into slot 4 of both arrays for a TIMESTAMP(6) target so that this slot always
     * matches.
     */
    public static final String ZERO = "0";
    /**
     * Maps a lower-case MySQL type name to an Oracle type name and is filled once in the static
     * block; names without an entry, such as char, keep their own spelling.
     */
    public static HashMap<String, String> type = new HashMap<>(16);
    public static final String ERROR = "ERROR";
    static{
        type.put("int","number");
        type.put("bigint","number");
        type.put("numeric","number");
        type.put("smallint","number");
        type.put("mediumint","number");
        type.put("tinyint","number");
        type.put("decimal","number");
        type.put("datetime","timestamp");
        type.put("varchar","varchar2");
        type.put("text","clob");
        type.put("longtext","clob");
        type.put("mediumtext","clob");
        type.put("tinyblob","blob");
        type.put("mediumblob","blob");
        type.put("longblob","blob");

    }

    public static final int KEY_IDX_0 = 0;
    public static final int KEY_IDX_4 = 4;

    /**
     * mysql 迁移前修改ddl语句, 添加schema name
     *
     * @param ddl
     * @return
     */
    @Override
    public String transformTableDdl(String ddl) {
        String transformDdl = ddl;
        // Any exception from the steps below is logged and the untouched input returned, so a
        // caller cannot tell a failure from DDL that needed no change.
        try {
            String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
            // The schema goes in backquoted while the text is still MySQL, before conversion; the
            // pattern ends right before the table name.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.", targetShcema));
            //移除key
            transformDdl = CommonUtils.mysqlRemoveKey(transformDdl);

            // mysql etl修改
            transformDdl = goTransfom(transformDdl);

            //setval
            regex = "(?i)\\bselect\\s+\\b.*?\\bsetval\\s*\\('";
            // After conversion the schema is added without backquotes; the lazy pattern runs from
            // "select" to the first "setval(" followed by a quote, so its match ends just inside
            // the quoted sequence name.
            transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));
            return transformDdl;
        } catch (Exception e) {
            log.error("DDL[{}]转换失败", ddl, e);
            return ddl;
        }

    }

    @Override
    public String transformViewDdl(String ddl) {
        // Prefixing and the definer strip both work on MySQL syntax, so they must run before
        // goTransfom.
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = "(?i)^\\bCREATE\\b.*\\bVIEW\\b\\s+";
        ddl = CommonUtils.regexInsert(ddl, regex, String.format("`%s`.", targetShcema));

        ddl = ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER", "");
        return goTransfom(ddl);
    }

    /**
     * mysql 迁移前修改索引ddl语句
     *
     * @param ddl
     * @return
     */
    @Override
    public String transformIndexDdl(String ddl) {

        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bINDEX\\b\\s+");
        // mysql etl修改
        String transformDdl = goTransfom(ddl);

        // Here the insertion follows conversion, so the schema is written unquoted into Oracle
        // text, before the index name.
        transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("%s.", targetShcema));

        return transformDdl;

    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        //修改主键
        return goTransfom(ddl);
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        //修改外键
        return goTransfom(ddl);
    }


    @Override
    public String goParse(String sql) {
        // Dialect names are the enum constant names, with MYSQL as source and ORACLE_19C as
        // target.
        return Transformer.parse(sql, DbType.MYSQL.name(), DbType.ORACLE_19C.name());
    }

    /**
     * Logs the source SQL, then converts; any exception is logged and the input returned, which is
     * the only failure handling for view, index, primary-key and foreign-key DDL.
     */
    public String goTransfom(String ddl) {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }

    /**
     * 检测列是否一致？等效类型检测？
     *
     * @param columnName
     * @param source
     * @param target
     */
    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {

        // Both arrays and all five slots must be non-null, because lower-casing a null slot throws
        // NullPointerException.
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";

        }

        if (source[KEY_IDX_0] == null || source[KEY_IDX_0].length() == 0) {
            return "\t 列名为空";

        }

        String typeScore, precisionScore, scaleScore, lengthScore;
        String typeTarget, presionTarget, scaleTarget, lengthTarget, dataLengthTarget;
        String dataLengthSource;
        StringBuilder sb = new StringBuilder();

        //MYSQL int 类型  对应oracle number,  不比较source的精度和oracle的精度
        modifyColumnAttrForCompare(source, target);

        // Must follow modifyColumnAttrForCompare, which tests the raw MySQL names such as "int"
        // and may rename the source to CLOB; afterwards "int" becomes "number" and matches a
        // target "NUMBER" once that is lower-cased.
        typeTransform(source);

        typeScore = source[KEY_IDX_0];
        precisionScore = source[1].toLowerCase();
        scaleScore = source[2].toLowerCase();
        lengthScore = source[3].toLowerCase();

        typeTarget = target[KEY_IDX_0].toLowerCase();
        presionTarget = target[1].toLowerCase();
        scaleTarget = target[2].toLowerCase();
        lengthTarget = target[3].toLowerCase();
        dataLengthTarget = target[4].toLowerCase();
        dataLengthSource = source[4].toLowerCase();


        typeScore = source[KEY_IDX_0];
        if (!source[0].equals(typeTarget)) {
            typeScore = source[0];
        }

        // A type difference is reported alone; attributes are compared only when the mapped types
        // agree, and each differing one counts unless full comparison is off and compareString
        // accepts the pair.
        if (!typeScore.equals(typeTarget))
        {
            sb.append(String.format("\t  数据类型不同, %s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[0], MotionEtlGlobalCtx.getInstance().targetDatabase, target[0]));
        } else {
            if (!precisionScore.equals(presionTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(precisionScore, presionTarget))) {
                sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1], MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
            }
            if (!scaleScore.equals(scaleTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(scaleScore, scaleTarget))) {
                sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2], MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
            }
            if (!lengthScore.equals(lengthTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(lengthScore, lengthTarget))) {
                sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3], MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
            }
            if (!dataLengthSource.equals(dataLengthTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(dataLengthSource, dataLengthTarget))) {
                sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[4], MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
            }
        }

        // Returns "\t<column>:" followed by each difference and a newline, or exactly "SUCCESS".
        if (StringUtils.isNotBlank(sb)) {
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
        } else {
            sb.append("SUCCESS");
        }
        return sb.toString();
    }

    /**
     * Writes into the caller's arrays; the checks are independent, so more than one can fire for a
     * column, for example a VARCHAR source with an NVARCHAR2 target.
     */
    private static void modifyColumnAttrForCompare(String[] source, String[] target) {
        // Integer sources drop their own precision and the target's slot 4, while the target
        // precision is kept.
        if (source[0].equals(DataTypeEnum.INT.getName()) || source[0].equals(DataTypeEnum.BIGINT.getName())
                || source[0].equals(DataTypeEnum.TINYINT.getName())
                || source[0].equals(DataTypeEnum.MEDIUMINT.getName())
                || source[0].equals(DataTypeEnum.SMALLINT.getName())

        ) {
            source[1] = NULL;
            target[4] = NULL;
        }
        if (source[0].equals(DataTypeEnum.DATE.getName())) {

            target[4] = NULL;
        }
        // Blob sources drop the source length and the target's slot 4, and the text types below do
        // the same.
        if (source[0].equals(DataTypeEnum.BLOB.getName()) || source[0].equals(DataTypeEnum.LONGBLOB.getName())  || source[0].equals(DataTypeEnum.MEDIUMBLOB.getName())) {

            source[3] = NULL;
            target[4] = NULL;
        }

        // FLOAT is the only case that clears precision on both sides.
        if (source[0].equals(DataTypeEnum.FLOAT.getName())) {

            source[1] = NULL;
            target[1] = NULL;
            target[4] = NULL;
        }
        if (source[0].equals(DataTypeEnum.LONGTEXT.getName())
                || source[0].equals(DataTypeEnum.TEXT.getName())
                || source[0].equals(DataTypeEnum.MEDIUMTEXT.getName())) {
            source[3] = NULL;
            target[4] = NULL;
        }
        // A CHAR or VARCHAR column stored as CLOB on the target takes the target's type name and
        // length, so neither type nor length is reported.
        if ((source[0].equals(DataTypeEnum.CHAR.getName())
                || source[0].equals(DataTypeEnum.VARCHAR.getName()))
        ) {
            target[4] = NULL;
            if (target[0].equals(DataTypeEnum.CLOB.getName())) {
                source[3] = target[3];
                source[0] = DataTypeEnum.CLOB.getName();
            }
        }
        // A TIMESTAMP(6) target is renamed to TIMESTAMP with its scale cleared, and slot 4 on both
        // sides is set to "0".
        if (target[0].equals(DataTypeEnum.ORACLE_TIMESTAMP_6.getName())) {
            target[0] = DataTypeEnum.TIMESTAMP.getName();
            target[2] = NULL;
            source[4] = ZERO;
            target[4] = ZERO;
        }

        if (source[0].equals(DataTypeEnum.VARCHAR.getName()) && target[0].equals(DataTypeEnum.NVARCHAR2.getName())) {
            target[4] = NULL;
        }
        // This check ignores case, unlike the others, because the target name is not yet
        // lower-cased here.
        if (target[0].equalsIgnoreCase(DataTypeEnum.NUMBER.getName())) {
            target[4] = NULL;
        }


    }

    /**
     * 类型转换,将源库类型映射为oracle类型
     *
     * @param source
     */
    private static void typeTransform(String[] source) {
        // Lower-cases the source type before the map lookup, so "BIGINT" also maps to "number"; a
        // FLOAT8 source returns early and keeps its spelling and case.
        boolean datetimePrecisionNoChangeFlag = false;
        if(source[0].equals(DataTypeEnum.FLOAT8.getName())){

            //float8 不做类型映射
            return;

        }
        source[0] = source[0].toLowerCase();
        if(type.containsKey(source[0])){
            source[0] = type.get(source[0]);
        }

    }
}
