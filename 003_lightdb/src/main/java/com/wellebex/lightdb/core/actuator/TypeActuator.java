/*
 * Migrates user-defined type DDL one schema at a time, advancing the shared schema cursor in
 * MotionEtlGlobalCtx until it reports no more schemas. Each fetched statement is logged and
 * transformed. When a type body header is found after position 0, the text is split there and sent
 * to the target as two statements, specification then body; otherwise the whole text goes as one.
 * Quote removal is applied to each piece when enabled, and each piece is pre-cleaned. The schema
 * index is reset and the importer awaited only once, after all schemas.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.StrategyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 自定义类型对象执行器
 */
public class TypeActuator extends AbstractActuator {

    public TypeActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // Marks the current object kind as type in the shared context before this schema's DDL
            // is fetched.
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.TYPE.getName());
            List<KeyValuePair> ddls = sourceFetcher.createTypeDdl();

            for (KeyValuePair ddl : ddls) {
                SqlLogger.printSql("source-sql", ddl.getValue());
                List<String> sqls = new ArrayList<>();
                String source = transformer.transformTypeDdl(ddl.getValue());
                // A configured typeRegex replaces both built-in patterns. When it is blank, the OR
                // REPLACE form is tried first, and plain CREATE TYPE BODY only if that finds
                // nothing. \s* lets the keywords run together with no whitespace between them.
                String regex = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTypeRegex();
                // -1 marks that no body header was found.
                int typeBody = -1;
                if(StringUtils.isBlank(regex)){
                    String regex1 = "(?i)CREATE\\s*OR\\s*REPLACE\\s*TYPE\\s*BODY";
                    String regex2 = "(?i)CREATE\\s*TYPE\\s*BODY";
                    Pattern pattern = Pattern.compile(regex1);
                    Matcher matcher = pattern.matcher(source);
                    if (matcher.find()) {
                        typeBody = matcher.start();
                    }else {
                        Pattern pattern2 = Pattern.compile(regex2);
                        Matcher matcher2 = pattern2.matcher(source);
                        if (matcher2.find()) {
                            typeBody = matcher2.start();
                        }
                    }
                }else {
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(source);
                    if (matcher.find()) {
                        typeBody = matcher.start();
                    }
                }
                // A match at index 0 is handled like no match: there is no specification text
                // before it, so the whole source goes as one statement.
                if(typeBody <= 0){
                    String result = source;
                    if(MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()){
                        result = StrategyUtils.removeQuoteForDDL(source,"TYPE","(IS|AS)");
                    }
                    sqls.add(CommonUtils.preClean(result));
                }else {
                    // For a source of length 100 with the header at index 40, characters 0–39 form
                    // the specification and 40–99 the body.
                    String typeStmt = source.substring(0, typeBody);
                    String bodyStmt = source.substring(typeBody, source.length());
                    if(MotionEtlGlobalCtx.getInstance().getGlobalConfig().isRemoveDoubleQuote()){
                        typeStmt = StrategyUtils.removeQuoteForDDL(typeStmt,"TYPE","(IS|AS)");
                        bodyStmt = StrategyUtils.removeQuoteForDDL(bodyStmt,"TYPE","(IS|AS)");
                    }
                    sqls.add(CommonUtils.preClean(typeStmt));
                    sqls.add(CommonUtils.preClean(bodyStmt));
                }

                targetImporter.executes(ObjectTypeEnum.TYPE.getName(), ddl, sqls);
            }
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
        targetImporter.waitCompletion();
    }
}
