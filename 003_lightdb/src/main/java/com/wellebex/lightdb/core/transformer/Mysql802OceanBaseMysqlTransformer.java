/*
 * Rewrites MySQL DDL for a MySQL-compatible target and compares one column's metadata between
 * source and target. Table DDL gets the current target schema from the global context inserted
 * before the table name, goes through CommonUtils.mysqlRemoveKey and loses four charset and
 * collation clauses. View DDL loses its ALGORITHM/DEFINER/SQL SECURITY clause, and index,
 * primary-key and foreign-key DDL come back unchanged. compareColumn first lets typeTransform
 * write "null" into attributes that do not matter for matching integer, text, blob, JSON and bit
 * columns. It then compares five slots and returns either a tab-indented difference report or
 * SUCCESS.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mysql802OceanBaseMysqlTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Mysql802OceanBaseMysqlTransformer.class);

    public static HashMap<String,String> type = new HashMap<>(16);
    /**
     * The string "null", not Java null, is written into array slots so that both sides compare
     * equal after lower-casing.
     */
    public static final String NULL = "null";
    /**
     * Slot positions in the metadata arrays passed to compareColumn; slot 4 has no constant and is
     * read by literal index.
     */
    public static final int TYPE_NAME_IDX = 0;
    public static final int NUMERIC_PRECISION_IDX = 1;
    public static final int NUMERIC_SCALE_IDX = 2;
    public static final int CHARACTER_MAXIMUM_LENGTH_IDX = 3;


    /**
     * mysql 迁移前修改ddl语句, 添加schema name
     *
     * @param ddl
     * @return
     */
    @Override
    public String transformTableDdl(String ddl) {

        String transformDdl = ddl;

        // Read on every call, so the result depends on which target schema the global context
        // holds at that moment.
        String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        // The pattern is case-insensitive and anchored at the start, so for "CREATE TABLE t1 ("
        // the match ends right before "t1", and the backquoted schema with a dot is the text given
        // for insertion there.
        String regex = String.format("(?i)^\\bCREATE\\b.*\\bTABLE\\b\\s+");
        transformDdl = CommonUtils.regexInsert(transformDdl, regex, String.format("`%s`.", targetShcema));
        transformDdl = CommonUtils.mysqlRemoveKey(transformDdl);
        // These are plain, case-sensitive matches with no regex metacharacters, and the spaces
        // around a removed clause stay in place.
        transformDdl = transformDdl.replaceAll("DEFAULT CHARSET=utf8mb3", "");
        transformDdl = transformDdl.replaceAll("COLLATE=utf8mb4_0900_ai_ci", "");
        transformDdl = transformDdl.replaceAll("CHARACTER SET utf8mb3", "");
        transformDdl = transformDdl.replaceAll("COLLATE utf8mb3_bin", "");

        return transformDdl;
    }

    /**
     * mysql 迁移前修改索引ddl语句
     *
     * @param ddl
     * @return
     */
    @Override
    public String transformIndexDdl(String ddl) {
        return ddl;
    }

    @Override
    public String transformViewDdl(String ddl) {
        // Only this exact spelling matches; the definer user and host may be any text without
        // backquotes, so "ALGORITHM=UNDEFINED DEFINER=`u`@`%` SQL SECURITY DEFINER" is removed
        // whole.
        ddl = ddl.replaceAll("ALGORITHM=UNDEFINED DEFINER=`[^`]+`@`[^`]+` SQL SECURITY DEFINER", "");
        return ddl;
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return ddl;
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return ddl;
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

        // Every slot read below must also be non-null, because toLowerCase on a null slot throws
        // NullPointerException.
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";
        }

        // Slot 0 holds the type name, so an empty type short-circuits with this fixed message.
        if (source[0] == null || source[0].length() == 0) {
            return "\t 列名为空";

        }

        String typeScore, precisionScore, scaleScore, lengthScore;
        String typeTarget, presionTarget, scaleTarget, lengthTarget, dataLengthTarget;
        String dataLengthSource;
        StringBuilder sb = new StringBuilder();

        // Mutates the caller's arrays before any slot is read, so blanked attributes compare equal
        // as "null".
        typeTransform(source, target);

        // Unlike every other slot, the source type is not lower-cased, so "INT" against "int"
        // counts as a type difference.
        typeScore = source[TYPE_NAME_IDX];
        precisionScore = source[NUMERIC_PRECISION_IDX].toLowerCase();
        scaleScore = source[NUMERIC_SCALE_IDX].toLowerCase();
        lengthScore = source[CHARACTER_MAXIMUM_LENGTH_IDX].toLowerCase();

        typeTarget = target[TYPE_NAME_IDX].toLowerCase();
        presionTarget = target[NUMERIC_PRECISION_IDX].toLowerCase();
        scaleTarget = target[NUMERIC_SCALE_IDX].toLowerCase();
        lengthTarget = target[CHARACTER_MAXIMUM_LENGTH_IDX].toLowerCase();
        dataLengthTarget = target[4].toLowerCase();
        dataLengthSource = source[4].toLowerCase();

        if (!typeScore.equals(typeTarget)) {
            typeScore = source[TYPE_NAME_IDX];
        }
        // A type difference is reported alone; precision, scale and lengths are compared only when
        // the types match.
        if (!typeScore.equals(typeTarget)) {
            sb.append(String.format("\t  数据类型不同, %s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[TYPE_NAME_IDX], MotionEtlGlobalCtx.getInstance().targetDatabase, target[TYPE_NAME_IDX]));
        } else {
            // A differing attribute is reported when the context asks to compare everything, and
            // otherwise only when CommonUtils.compareString returns false for the pair.
            if (!precisionScore.equals(presionTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(precisionScore, presionTarget))) {
                sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[NUMERIC_PRECISION_IDX], MotionEtlGlobalCtx.getInstance().targetDatabase, target[NUMERIC_PRECISION_IDX]));
            }
            if (!scaleScore.equals(scaleTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(scaleScore, scaleTarget))) {
                sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[NUMERIC_SCALE_IDX], MotionEtlGlobalCtx.getInstance().targetDatabase, target[NUMERIC_SCALE_IDX]));
            }
            if (!lengthScore.equals(lengthTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(lengthScore, lengthTarget))) {
                sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[CHARACTER_MAXIMUM_LENGTH_IDX], MotionEtlGlobalCtx.getInstance().targetDatabase, target[CHARACTER_MAXIMUM_LENGTH_IDX]));
            }
            if (!dataLengthSource.equals(dataLengthTarget) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(dataLengthSource, dataLengthTarget))) {
                sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[4], MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
            }
        }

        // For column "c" with one precision difference the result is "\tc:\t  数据的精度不同，...;\n";
        // with no difference it is exactly "SUCCESS".
        if (StringUtils.isNotBlank(sb)) {
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
        }else {
            sb.append("SUCCESS");
        }
        return sb.toString();
    }

    /**
     * 类型转换,如果数值型，不判断精度
     *
     * @param source
     * @param target
     */
    private static void typeTransform(String[] source, String[] target) {

        // Each block fires only when both sides carry the same type name, compared
        // case-sensitively with the DataTypeEnum name; integer types lose precision, while
        // LONGTEXT, LONGBLOB and JSON lose length.
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.INT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.INT.getName())){
            source[NUMERIC_PRECISION_IDX] = NULL;
            target[NUMERIC_PRECISION_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.BIGINT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.BIGINT.getName())){
            source[NUMERIC_PRECISION_IDX] = NULL;
            target[NUMERIC_PRECISION_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.LONGTEXT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.LONGTEXT.getName())){
            source[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
            target[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
        }


        // BIT is the one case that clears scale instead of precision.
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.BIT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.BIT.getName())){
            source[NUMERIC_SCALE_IDX] = NULL;
            target[NUMERIC_SCALE_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.TINYINT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.TINYINT.getName())){
            source[NUMERIC_PRECISION_IDX] = NULL;
            target[NUMERIC_PRECISION_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.LONGBLOB.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.LONGBLOB.getName())){
            source[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
            target[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.JSON.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.JSON.getName()) ){
            source[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
            target[CHARACTER_MAXIMUM_LENGTH_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.MEDIUMINT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.MEDIUMINT.getName())){
            source[NUMERIC_PRECISION_IDX] = NULL;
            target[NUMERIC_PRECISION_IDX] = NULL;
        }
        if(source[TYPE_NAME_IDX].equals(DataTypeEnum.SMALLINT.getName()) && target[TYPE_NAME_IDX].equals(DataTypeEnum.SMALLINT.getName())){
            source[NUMERIC_PRECISION_IDX] = NULL;
            target[NUMERIC_PRECISION_IDX] = NULL;
        }

    }

}
