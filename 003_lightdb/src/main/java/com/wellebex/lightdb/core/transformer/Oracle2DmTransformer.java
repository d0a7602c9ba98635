/*
 * Converts DDL from DbType.ORACLE to DbType.DM and checks whether a migrated column's type matches
 * its source. The transform overrides reach goTransfom, which logs the SQL and calls
 * Transformer.parse through goParse, and returns the input unchanged if an Exception is thrown.
 * Table DDL is first cut at the first ";\n". View DDL first has EDITIONABLE and NONEDITIONABLE
 * removed from its CREATE ... VIEW head. compareColumn compares type, precision and scale strings
 * and uses the type map for accepted renames.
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Oracle转达梦
 */

public class Oracle2DmTransformer implements EtlTransformer {

    static final Logger log = LoggerFactory.getLogger(Oracle2DmTransformer.class);

    /**
     * Maps a lowercased source type to the differently named target type that compareColumn
     * accepts. Keys are matched exactly, parentheses included: "timestamp(6)" may become
     * "timestamp", but "timestamp(3)" has no entry. It is mutable static state shared by all
     * instances.
     */
    public static Map<String, String> type = new HashMap<String, String>(16);

    public static final String ERROR = "ERROR";

    public static final String NULL = "null";

    static {
        type.put("binary_double","double");
        type.put("date","timestamp");
        type.put("float", "number");
        type.put("interval day(2) to second(6)","interval day to second");
        type.put("interval year(2) to month","interval year to month");
        type.put("nclob", "text");
        type.put("raw", "varbinary");
        type.put("timestamp(6)", "timestamp");
        type.put("timestamp(6) with local time zone", "timestamp with local time zone");
        type.put("timestamp(6) with time zone", "datetime with time zone");
        type.put("xmltype", "text");
    }

    @Override
    public String transformTableDdl(String ddl) {
        if (StringUtils.isBlank(ddl)) {
            return ddl;
        }
        // Splits only where a semicolon is directly followed by "\n". Text with ";\r\n" does not
        // split, so it is parsed whole.
        String[] sqls = ddl.split(";\n");
        String createDdl = sqls[0]; // 只取建表语句
        ddl = goTransfom(createDdl);
        return ddl;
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
    public String transformForeignKeyDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformIndexDdl(String ddl) {
        return goTransfom(ddl);
    }

    @Override
    public String transformViewDdl(String ddl) {
        ddl = cleanViewDdl(ddl);
        return goTransfom(ddl);
    }

    //EDITIONABLE，NONEDITIONABLE 处理逻辑
    private String cleanViewDdl(String viewDefinition) {
        if (StringUtils.isBlank(viewDefinition)){
            return viewDefinition;
        }
        viewDefinition = viewDefinition.trim();
        //正则表达式匹配从 "CREATE" 到 "VIEW" 的内容
        String createViewPattern = "(?si)^CREATE.*?\\bVIEW\\b";
        // (?si) ignores case and lets . cross newlines, ^ anchors at the trimmed start, and the
        // lazy .*? stops at the first whole word VIEW. For example, "create or replace editionable
        // view V1 as ..." yields "create or replace  view V1 as ...", keeping a doubled space.
        Pattern createViewRegex = Pattern.compile(createViewPattern);
        Matcher createViewMatcher = createViewRegex.matcher(viewDefinition);
        int endIndex = 0;
        if (createViewMatcher.find()){
            endIndex = createViewMatcher.end();
            String preCreateViewPart = viewDefinition.substring(0, endIndex);
            String postCreateViewPart = viewDefinition.substring(endIndex);
            if (StringUtils.isNotBlank(preCreateViewPart)) {
                // Only the head is edited, so the query body is left untouched. \b keeps the first
                // replace out of NONEDITIONABLE, because the N before EDITIONABLE is a word
                // character; the second replace removes that word.
                preCreateViewPart = preCreateViewPart.replaceAll("(?i)\\bEDITIONABLE\\b", "")
                        .replaceAll("(?i)\\bNONEDITIONABLE\\b", "");
            }
            return preCreateViewPart + postCreateViewPart;
        }
        // Text without a CREATE ... VIEW head is returned trimmed but otherwise unchanged.
        return viewDefinition;
    }

    @Override
    public String goParse(String sql) {
        return Transformer.parse(sql, DbType.ORACLE.name(), DbType.DM.name());
    }

    /**
     * Only Exception is caught. It is logged and the untranslated input is returned, so a failed
     * conversion does not stop the caller.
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

    @Override
    public String compareColumn(String columnName, String[] source, String[] target){
        if(source == null || target == null)
            return "\t " + "数据内容为空，读取失败";
        if(source.length == 0 || target.length == 0)
            return "\t " + "列名为空";
        StringBuffer sb = new StringBuffer();
        String sourceType = source[0].toLowerCase();
        String sourcePrecision = source[1].toLowerCase();
        String sourceScale = source[2].toLowerCase();

        String targetType = target[0].toLowerCase();
        String targetPrecision = target[1].toLowerCase();
        String targetScale = target[2].toLowerCase();
        boolean token = true;

        if (sourceType.equals(DataTypeEnum.NUMBER.getName())){
            // A NUMBER lacking precision or scale must map to int, integer or smallint, as
            // DataTypeEnum names them.
            if("null".equals(sourcePrecision) || "null".equals(sourceScale)){
                // 源端未指定精度或标度时，目标端应为整数类型
                if(!Arrays.asList(
                        DataTypeEnum.INT.getName(),
                        DataTypeEnum.INTEGER.getName(),
                        DataTypeEnum.SMALLINT.getName()).contains(targetType)){
                    sb.append(String.format("  %s的数据类型不同, %s：%s,%s：%s;",
                            columnName,
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceType,
                            MotionEtlGlobalCtx.getInstance().targetDatabase, targetType));
                    token = false;
                }
            }else if(sourcePrecision.equals(targetPrecision) && sourceScale.equals(targetScale)){
                if(!(targetType.equals(DataTypeEnum.NUMBER.getName()) ||
                        targetType.equals(DataTypeEnum.NUMERIC.getName()) ||
                        targetType.equals(DataTypeEnum.DECIMAL.getName()))){
                    sb.append(String.format("  %s的数据类型不同, %s：%s,%s：%s;",
                            columnName,
                            MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceType,
                            MotionEtlGlobalCtx.getInstance().targetDatabase, targetType));
                    token = false;
                }
            }else{
                // Sizes differ and the type name goes unchecked. Each difference is reported only
                // when needCompareAll() is true or CommonUtils.compareString rejects the pair.
                if(!sourcePrecision.equals(targetPrecision) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(sourcePrecision, targetPrecision))){
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, sourcePrecision, MotionEtlGlobalCtx.getInstance().targetDatabase, targetPrecision));
                    token = false;
                }
                if(!sourceScale.equals(targetScale) && (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(sourceScale, targetScale))){
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceScale, MotionEtlGlobalCtx.getInstance().targetDatabase, targetScale));
                    token = false;
                }
            }
        }else{
            // Passes on equal names or when the map gives exactly the target: "nclob" to "text"
            // passes, while "nclob" to "clob" fails. An unmapped type gets null from the map, so
            // only equal names pass.
            if(!sourceType.equals(targetType) && !targetType.equals(type.get(sourceType))){
                sb.append(String.format("  %s的数据类型不同, %s：%s,%s：%s;",
                        columnName,
                        MotionEtlGlobalCtx.getInstance().sourceDatabase, sourceType,
                        MotionEtlGlobalCtx.getInstance().targetDatabase, targetType));
                token = false;
            }
        }
        // Messages get a tab, column and colon prefix such as "\tC1:" and a trailing newline, so a
        // type difference names the column twice.
        if (!token){
            sb.insert(0,String.format("\t%s:", columnName));
            sb.append("\n");
            return sb.toString();
        }
        return "SUCCESS";
    }
}
