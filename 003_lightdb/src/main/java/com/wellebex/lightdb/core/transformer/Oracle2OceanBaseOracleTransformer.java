/*
 * Converts DDL from DbType.ORACLE to DbType.OCEAN_BASE_ORACLE and compares a migrated column's
 * type, precision, scale and character length with its source. Each transform override reaches
 * goTransfom, which logs the SQL, calls Transformer.parse via goParse, and falls back to the input
 * when an Exception is thrown. Table DDL is first cut at the first ";\n", and view DDL has
 * EDITIONABLE and NONEDITIONABLE removed from its CREATE ... VIEW head. compareColumn first
 * requires a matching or mapped type name, then checks the size fields that apply to that type.
 */
package com.wellebex.lightdb.core.transformer;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Oracle转OceanBase-Oracle
 */

public class Oracle2OceanBaseOracleTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Oracle2OceanBaseOracleTransformer.class);

    public static final String ERROR = "ERROR";

    /**
     * Maps a lowercased source type to the differently named target type that compareColumn
     * accepts; only "rowid" to "urowid" is registered. It is mutable static state shared by all
     * instances.
     */
    public static Map<String, String> type = new HashMap<String, String>(16);

    static {
        type.put("rowid", "urowid");
    }

    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        // Splits only at a semicolon directly followed by "\n", and later statements are dropped
        // before parsing.
        String[] sqls = ddl.split(";\n");
        String createDdl = sqls[0]; // 只取建表语句
        ddl = goTransfom(createDdl);
        return ddl;
    }

    @Override
    public String transformViewDdl(String ddl) {
        //视图DDL信息：EDITIONABLE, NONEDITIONABLE 需去掉
        ddl = cleanViewDdl(ddl);
        return goTransfom(ddl);
    }

    //EDITIONABLE，NONEDITIONABLE 处理逻辑
    private String cleanViewDdl(String viewDefinition) {
        if (StringUtils.isBlank(viewDefinition)) {
            return viewDefinition;
        }
        viewDefinition = viewDefinition.trim();
        //正则表达式匹配从 "CREATE" 到 "VIEW" 的内容
        String createViewPattern = "(?si)^CREATE.*?\\bVIEW\\b";
        // The pattern matches case-insensitively, with . crossing newlines, from the start of the
        // trimmed text up to the first whole word VIEW. For example, "CREATE OR REPLACE
        // NONEDITIONABLE VIEW v AS ..." becomes "CREATE OR REPLACE  VIEW v AS ...".
        Pattern createViewRegex = Pattern.compile(createViewPattern);
        Matcher createViewMatcher = createViewRegex.matcher(viewDefinition);
        int endIndex = 0;
        if (createViewMatcher.find()) {
            endIndex = createViewMatcher.end();
            String preCreateViewPart = viewDefinition.substring(0, endIndex);
            String postCreateViewPart = viewDefinition.substring(endIndex);
            if (StringUtils.isNotBlank(preCreateViewPart)) {
                // \b stops the first replace from matching inside NONEDITIONABLE, and the second
                // replace removes that word. The body after VIEW is untouched.
                preCreateViewPart = preCreateViewPart.replaceAll("(?i)\\bEDITIONABLE\\b", "")
                        .replaceAll("(?i)\\bNONEDITIONABLE\\b", "");
            }
            return preCreateViewPart + postCreateViewPart;
        }
        // Text without a CREATE ... VIEW head is returned trimmed only.
        return viewDefinition;
    }

    @Override
    public String transformIndexDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformCheckConstraintsDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.OCEAN_BASE_ORACLE.name());
    }

    public String goTransfom(String ddl) {
        SqlLogger.printSql("源库SQL语句为: ", ddl);
        try {
            return goParse(ddl);
        } catch (Exception e) {
            log.error("统一SQL解析报错: ", e);
            return ddl;
        }
    }

    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {
        if (source == null || target == null)
            return "\t " + "数据内容为空，读取失败";
        if (source.length == 0 || target.length == 0)
            return "\t " + "列名为空";
        StringBuffer sb = new StringBuffer();
        String sourceType = source[0].toLowerCase();
        String sourcePrecision = source[1].toLowerCase();
        String sourceScale = source[2].toLowerCase();
        String sourceCharLength = source[3].toLowerCase();

        String targetType = target[0].toLowerCase();
        String targetPrecision = target[1].toLowerCase();
        String targetScale = target[2].toLowerCase();
        String targetCharLength = target[3].toLowerCase();
        boolean token = true;

        // Precision and scale are compared only for these types, and character length only for the
        // five character types that follow.
        List<String> numberType = Arrays.asList(DataTypeEnum.NUMBER.getName(), DataTypeEnum.FLOAT.getName());
        List<String> characterType = Arrays.asList(DataTypeEnum.CHAR.getName(), DataTypeEnum.CLOB.getName(),
                DataTypeEnum.NCHAR.getName(), DataTypeEnum.NVARCHAR2.getName(), DataTypeEnum.VARCHAR2.getName());
        // Type names must be equal or linked by the map. For example, "rowid" to "urowid" passes,
        // and since rowid is in neither list no size check follows, so the result is SUCCESS.
        if (sourceType.equals(targetType) || targetType.equals(type.get(sourceType))) {
            if (numberType.contains(sourceType)) {
                // A differing precision or scale is reported only when needCompareAll() is true or
                // CommonUtils.compareString rejects the pair.
                if (!sourcePrecision.equals(targetPrecision) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(sourcePrecision, targetPrecision))) {
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, sourcePrecision, MotionEtlGlobalCtx.getInstance().targetDatabase, targetPrecision));
                    token = false;
                }
                if (!sourceScale.equals(targetScale) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(sourceScale, targetScale))) {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceScale, MotionEtlGlobalCtx.getInstance().targetDatabase, targetScale));
                    token = false;
                }
            }
            // For character types, differing lengths such as "20" and "40" are reported under the
            // same needCompareAll() or compareString rule.
            if (characterType.contains(sourceType) && !sourceCharLength.equals(targetCharLength) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(sourceCharLength, targetCharLength))) {
                sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceCharLength, MotionEtlGlobalCtx.getInstance().targetDatabase, targetCharLength));
                token = false;
            }
        } else {
            // With mismatched type names only the type difference is reported; sizes are not
            // compared.
            sb.append(String.format("  %s的数据类型不同, %s：%s,%s：%s;",
                    columnName,
                    MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceType,
                    MotionEtlGlobalCtx.getInstance().targetDatabase, targetType));
            token = false;
        }

        // A tab, the column name and a colon are prefixed and a newline appended, so a type
        // mismatch names the column twice.
        if (!token) {
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
            return sb.toString();
        }
        return "SUCCESS";
    }
}
