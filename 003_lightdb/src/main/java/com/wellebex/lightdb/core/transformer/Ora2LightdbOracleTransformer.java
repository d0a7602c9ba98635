/*
 * Converts Oracle DDL for a LightDB target and checks migrated column definitions against the
 * target's. Most DDL kinds go through druidTransform, which pre-cleans the text, parses it with
 * Druid's Oracle parser and prints it in a chosen dialect. Table and index DDL also pass through
 * doubleTransfom, which feeds the Druid output to the Go-based Transformer and falls back to the
 * Druid text when that step fails. View, procedure, function and package DDL skip parsing and get
 * only text cleanups. compareColumn normalizes the source column type through typeTransform and
 * the static type map, then reports differences in type, precision, scale or length.
 */
package com.wellebex.lightdb.core.transformer;

import com.alibaba.druid.DbType;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.oracle.parser.OracleStatementParser;
import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.DataTypeEnum;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.StrategyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * transform oracle-ddl to lightdb-ddl
 *
 */
public class Ora2LightdbOracleTransformer implements EtlTransformer {
    static final Logger log = LoggerFactory.getLogger(Ora2LightdbOracleTransformer.class);

    /**
     * Static map shared by all instances, from lowercase source type names to target type names;
     * typeTransform consults it first, so an entry here overrides every later branch for that
     * type.
     */
    public static HashMap<String, String> type= new HashMap<>(16);
    /**
     * Stays null when the no-argument constructor is used, yet transformIndexDdl and
     * transformPrimaryKeyDdl dereference it, so those two calls need an instance built with the
     * meta.
     */
    LightdbTargetJdbcMeta lightdbTargetJdbcMeta;

    static {
        type.put("character", "bpchar");
        type.put("nchar", "bpchar");
        type.put("xmltype", "xml");
        type.put("char", "bpchar");
        type.put("raw", "raw");
        type.put("long raw", "bytea");
        type.put("blob", "bytea");
        type.put("rowid", "tid");
        type.put("int", "int8");
        type.put("integer", "int8");
        type.put("smallint", "int8");
        type.put("decimal", "numeric");
        type.put("nchar varying", "nvarchar2");
        type.put("varchar2", "varchar");
    }

    public Ora2LightdbOracleTransformer() {}

    public Ora2LightdbOracleTransformer(LightdbTargetJdbcMeta lightdbTargetJdbcMeta) {
        this.lightdbTargetJdbcMeta = lightdbTargetJdbcMeta;
    }

    @Override
    public String transformTableDdl(String ddl) throws Exception {
        // Runs the Druid plus Go pipeline before CommonUtils.removeForeignKey, so that helper sees
        // the rewritten text rather than the raw Oracle DDL.
        ddl = doubleTransfom(ddl);
        ddl = CommonUtils.removeForeignKey(ddl);
        return ddl;
    }

    @Override
    public String transformIndexDdl(String ddl) throws Exception {
        // The partition index name map is read from the target before rewriting and passed to
        // CommonUtils.getIndexSql along with the transformed DDL.
        Map<String, Set<String>> targetIndexFromTable = lightdbTargetJdbcMeta.getPartitionIndexName();
        ddl = doubleTransfom(ddl);
        ddl = CommonUtils.getIndexSql(ddl, targetIndexFromTable);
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
        // Quote removal depends on the global config flag; without it the view DDL is returned
        // exactly as given, with no parsing at all.
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            ddl = StrategyUtils.removeQuoteForDDL(ddl, "VIEW", "(IS|AS)");
        }
        return ddl;
    }

    @Override
    public String transformProcedureDdl(String ddl) {
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            ddl = StrategyUtils.removeQuoteForDDL(ddl, "PROCEDURE", "(IS|AS)");
        }
        ddl = CommonUtils.preClean(ddl);
        return ddl;
    }

    @Override
    public String transformFunctionDdl(String ddl) {
        if (MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()) {
            ddl = StrategyUtils.removeQuoteForDDL(ddl, "FUNCTION", "(IS|AS)");
        }
        ddl = CommonUtils.preClean(ddl);
        // Same steps as procedures, plus a final pass through CommonUtils.languageJava.
        ddl = CommonUtils.languageJava(ddl);
        return ddl;
    }

    @Override
    public String transformTriggerDdl(String ddl) {
        // Uses the Oracle dialect for output, so Druid only parses and reprints the trigger
        // without switching dialect.
        return oracleTransform(ddl);
    }

    @Override
    public String transformPackageDdl(String ddl) {
        // Quote and schema handling for the package runs before preClean, so preClean works on the
        // already adjusted text.
        ddl = CommonUtils.removeQuoteSchemaPackage(ddl);
        ddl = CommonUtils.preClean(ddl);
        return ddl;
    }

    @Override
    public String transformCheckConstraintsDdl(String ddl) {
        return pgTransform(ddl);
    }

    @Override
    public String transformPrimaryKeyDdl(String ddl) throws Exception {
        // Unlike index DDL, only the Druid step runs here (no Go parse) before
        // CommonUtils.getIndexSql2 applies the target's partition index map.
        ddl = pgTransform(ddl);
        Map<String, Set<String>> targetIndexFromTable = lightdbTargetJdbcMeta.getPartitionIndexName();
        ddl = CommonUtils.getIndexSql2(ddl, targetIndexFromTable);
        return ddl;
    }

    @Override
    public String transformForeignKeyDdl(String ddl) {
        return pgTransform(ddl);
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
        // The Druid output is computed first because it is the fallback result: if the Go parse
        // throws or its result ends with ERROR, the Druid text is returned and the original SQL is
        // logged.
        String druidPreParse = pgTransform(sql);
        try {
            String goParsed = goParse(druidPreParse);
            if (goParsed.endsWith(ERROR)) {
                SqlLogger.printSql("ltsql 解析失败: ", sql);
                return druidPreParse;
            }
            SqlLogger.printSql("ltsql-parsed: ", goParsed);
            return goParsed;
        } catch (Exception e) {
            SqlLogger.printSql("ltsql 解析失败: ", sql);
            log.error("doubleTransfom解析报错: ", e );
            return druidPreParse;
        }
    }

    @Override
    public String goParse(String sql) {
        // Uses the unisql DbType enum, not Druid's, and converts from ORACLE to LIGHTDB_ORACLE;
        // subclasses change the target dialect by overriding this method.
        return Transformer.parse(sql, com.wellebex.lightdb.unisql.proxy.jdbc.DbType.ORACLE.name(),
                com.wellebex.lightdb.unisql.proxy.jdbc.DbType.LIGHTDB_ORACLE.name());
    }

    /**
     * Suffix that doubleTransfom checks on the Go parser's result to detect a failed conversion.
     */
    public static final String ERROR = "ERROR";

    /**
     * druid pre-parse
     *
     * @param sql oracle sql
     * @param dbType target dialect
     * @return sql in the target dialect
     */
    public String druidTransform(String sql, com.alibaba.druid.DbType dbType) {
        // Input is always parsed with the Oracle parser; dbType only selects the output dialect.
        // parseStatement reads a single statement, and on any exception the pre-cleaned input is
        // returned unchanged.
        try {
            sql = preClean(sql);
            OracleStatementParser statementParser = new OracleStatementParser(sql);
            SQLStatement sqlStatement = statementParser.parseStatement();
            SqlLogger.printSql("source-sql", sql);
            String result = SQLUtils.toSQLString(sqlStatement, dbType);
            SqlLogger.printSql("druid-parsed", result );
            return result;
        } catch (Exception e) {
            SqlLogger.printSql("druid 解析失败: ", sql);
            log.error("druid解析报错: ", e );
            return sql;
        }
    }

    /**
     * 预清理
     *
     * @param sql 源sql
     * @return 预清理的sql
     */
    private String preClean(String sql) {
        // The order matters: "NONEDITIONABLE" is removed first, so that removing "EDITIONABLE"
        // afterwards does not leave a stray "NON". The third
        // pattern collapses a default of two empty quoted strings joined by "*" into a single
        // empty string.
        return sql.replaceAll("NONEDITIONABLE", "")
                .replaceAll("EDITIONABLE", "")
                .replaceAll("DEFAULT ''\\s*\\*\\s*''", "DEFAULT ''");
    }

    /**
     * Returns "SUCCESS" or a message listing mismatches. Array slots are read as 0 type, 1
     * precision, 2 scale, 3 length, 4 data length, and source is rewritten in place by
     * typeTransform.
     */
    @Override
    public String compareColumn(String columnName, String[] source, String[] target) {
        if (source == null || target == null) {
            return "\t 数据内容为空，读取失败";
        }
        // Captured before typeTransform runs, so typeScore holds the raw source type while
        // source[0] later holds the normalized one.
        String typeScore = source[0];
        if (typeScore == null || typeScore.length() == 0) {
            return "\t 列名为空";
        }
        StringBuffer sb = new StringBuffer();
        // Must run before the lowercase reads below, because it rewrites source precision, scale
        // and length along with the type.
        typeTransform(source);
        String precisionScore = source[1].toLowerCase();
        String scaleScore = source[2].toLowerCase();
        String lengthScore = source[3].toLowerCase();
        String typeTarget = target[0].toLowerCase();
        String precisionTarget = target[1].toLowerCase();
        String scaleTarget = target[2].toLowerCase();
        String lengthTarget = target[3].toLowerCase();
        String dataLengthTarget = target[4].toLowerCase();
        // Keeps the raw type when it already matches, otherwise switches to the normalized one;
        // for example raw "VARCHAR2" against target "varchar" becomes the mapped "varchar".
        if(!typeScore.equals(typeTarget)) typeScore = source[0];
        // typeTransform leaves the float name in place only when precision exceeds 53, so reaching
        // this branch means an unsupported precision, and the method returns without comparing
        // anything else.
        if (typeScore.equals(DataTypeEnum.FLOAT.getName())){
            sb.append(String.format("  %s的float类型的精度是%s,大于53,pg不支持float精度大于53\n", columnName, source[1]));
            return sb.toString();
        }
        if(!typeScore.equals(typeTarget) ) {
            // A source numeric stored as target int8 counts as a match and returns at once,
            // skipping the precision and scale checks.
            if(typeScore.equals(DataTypeEnum.NUMERIC.getName()) &&
                    typeTarget.equals(DataTypeEnum.INT8.getName())) {
                return "SUCCESS";
            }else {
                sb.append(String.format("  %s的数据类型不同, %s：%s,%s：%s;", columnName,
                        MotionEtlGlobalCtx.getInstance().sourceDatabase, source[0],
                        MotionEtlGlobalCtx.getInstance().targetDatabase, target[0]));
            }
        }
        // Stays true only while no type mismatch has been recorded; each later mismatch sets it to
        // false.
        boolean token = sb.length() == 0;
        // Interval and timestamp columns compare the source scale with the target's data length
        // slot (index 4) rather than with its scale.
        if(typeScore.equals(DataTypeEnum.INTERVAL.getName()) || source[0].contains(DataTypeEnum.TIMESTAMP.getName())){
            if(!scaleScore.equals(dataLengthTarget)) {
                if(MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(scaleScore, dataLengthTarget)) {
                    sb.append(String.format("\t  日期的标度不同，%s：%s, %s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2],
                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[4]));
                    token = false;
                }
            }
        }else{
            if(!precisionScore.equals(precisionTarget)) {
                // A difference is reported when needCompareAll is set or CommonUtils.compareString
                // does not accept the two values; the same rule applies to scale and length below.
                if(MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(precisionScore, precisionTarget)) {
                    sb.append(String.format("\t  数据的精度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[1],
                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[1]));
                    token = false;
                }
            }

            if(!scaleScore.equals(scaleTarget)) {
                if (MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(scaleScore, scaleTarget)) {
                    sb.append(String.format("\t  数据的标度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[2],
                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[2]));
                    token = false;
                }
            }

            if(!lengthScore.equals(lengthTarget)) {
                if(MotionEtlGlobalCtx.getInstance().needCompareAll() || !CommonUtils.compareString(lengthScore, lengthTarget)) {
                    sb.append(String.format("\t  字符的长度不同，%s：%s,%s：%s;", MotionEtlGlobalCtx.getInstance().sourceDatabase, source[3],
                            MotionEtlGlobalCtx.getInstance().targetDatabase, target[3]));
                    token = false;
                }
            }
        }
        // The column-name prefix is added when a type, precision, scale or length mismatch occurs.
        if(!token) {
            sb.insert(0, String.format("\t%s:", columnName));
            sb.append("\n");
            return sb.toString();
        }
        return "SUCCESS";

    }

    /**
     * Normalizes the source descriptor in place to target type names. Scale and data length are
     * read before any slot changes, so later branches use the original values.
     */
    private void typeTransform(String[] source) {
        source[0] = source[0].toLowerCase();
        String scaleScore = source[2].toLowerCase();
        String dataLength = source[4].toLowerCase();
        // A direct map hit returns at once and leaves precision, scale and length untouched.
        if (type.containsKey(source[0])) {
            source[0] = type.get(source[0]);
            return;
        } else if (source[0].equals(DataTypeEnum.NVARCHAR2.getName())){
            source[3] = DataTypeEnum.NULL.getName();
            return;
        } else if (source[0].equals(DataTypeEnum.UROWID.getName())){
            source[0] = DataTypeEnum.VARCHAR.getName();
            if(dataLength.equals(DataTypeEnum.NULL.getName())){
                source[3] = "4000";
            }
            // Length is taken from the data length slot.
            source[3] = source[4];
            return;
        }else if (source[0].equals(DataTypeEnum.LONG.getName()) || source[0].equals(DataTypeEnum.NCLOB.getName()) || source[0].equals(DataTypeEnum.CLOB.getName()) ){
            source[0] = DataTypeEnum.TEXT.getName();
            source[3] = DataTypeEnum.NULL.getName();
            return;
        } else if (source[0].equals(DataTypeEnum.FLOAT.getName())) {
            // Precision 24 or below becomes float4 with precision 24, above 53 keeps the float
            // name, and anything in between becomes float8 with 53; for example 30 gives float8. A
            // non-numeric precision makes Integer.parseInt throw.
            final int float4MaxPrecision = 24;
            final int float8MaxPrecision = 53;
            if (!source[0].equals(DataTypeEnum.NULL.getName())){
                if(Integer.parseInt(source[1]) <= float4MaxPrecision){
                    source[0] = DataTypeEnum.FLOAT4.getName();
                    source[1] = "24";
                    return;
                }
                if(Integer.parseInt(source[1]) >float8MaxPrecision) return;
            }
            source[0] = DataTypeEnum.FLOAT8.getName();
            source[1] = "53";
            return;
        } else if (source[0].equals(DataTypeEnum.DOUBLE_PRECISION.getName()) || source[0].equals(DataTypeEnum.BINARY_DOUBLE.getName()) || source[0].equals(DataTypeEnum.REAL.getName())) {
            source[0] = DataTypeEnum.FLOAT8.getName();
            source[1] = "53";
            return;
        } else if (source[0].equals(DataTypeEnum.BINARY_FLOAT.getName())) {
            source[0] = DataTypeEnum.FLOAT4.getName();
            source[1] = "24";
            return;
        } else if (source[0].equals(DataTypeEnum.NUMBER.getName()) && scaleScore.equals(DataTypeEnum.NULL.getName())) {
            source[0] = DataTypeEnum.NUMERIC.getName();
            return;
        }else if (source[0].equals(DataTypeEnum.DEC.getName())) {
            source[0] = DataTypeEnum.NUMBER.getName();
        }
        if (source[0].equals(DataTypeEnum.NUMBER.getName())){
            source[0] = DataTypeEnum.NUMERIC.getName();
            int minScale = 0;
            int maxNumericPrecision = 38;
            if (source[1].equals( DataTypeEnum.NULL.getName()) && scaleScore.equals( DataTypeEnum.NULL.getName())){
                return;
            } else if(scaleScore.equals( DataTypeEnum.NULL.getName())) {
                return;
            } else if(source[1].equals( DataTypeEnum.NULL.getName()) && (Integer.valueOf(scaleScore) == minScale)) {
                source[2] = DataTypeEnum.NULL.getName();
                return;
            } else if (source[1].equals( DataTypeEnum.NULL.getName()) && (Integer.valueOf(scaleScore) > minScale)) {
                source[1] = maxNumericPrecision + "";
                return;
            } else if ((Integer.valueOf(source[1])) < (Integer.valueOf(scaleScore))) {
                source[1] = source[2];
                return;
            }
        } else if(source[0].contains(DataTypeEnum.INTERVAL.getName())){
            final int zeroScale = 0;
            final int maxIntervalScale = 6;
            // Non-second intervals with scale 0 get scale 6, and any scale above 6 is clamped to
            // 6, for example 9 becomes 6; the type then collapses to the plain interval name.
            if(!source[0].contains(DataTypeEnum.SECOND.getName()) && Integer.valueOf(scaleScore) == zeroScale) source[2] = "6";
            if(Integer.valueOf(scaleScore) > maxIntervalScale) source[2] = "6";
            source[0] = DataTypeEnum.INTERVAL.getName();
        }else if(source[0].contains(DataTypeEnum.TIMESTAMP.getName())){
            // Types containing the zone name become timestamptz, others plain timestamp; a scale
            // above 6 is clamped to 6, and a null scale is left alone.
            if(source[0].contains(DataTypeEnum.ZONE.getName())){
                source[0] = DataTypeEnum.TIMESTAMPTZ.getName();
            }else{
                source[0] = DataTypeEnum.TIMESTAMP.getName();
            }
            if(scaleScore.equals(DataTypeEnum.NULL.getName())) {
                return;
            } else {
                final int maxTimestampScale = 6;
                if(Integer.valueOf(scaleScore) > maxTimestampScale) source[2] = "6";
            }
        }
    }

}
