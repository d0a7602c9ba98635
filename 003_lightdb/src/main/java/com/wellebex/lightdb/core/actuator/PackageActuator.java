/*
 * Migrates packages schema by schema. Each source package DDL is logged and transformed, then
 * split into a specification statement and a body statement, and both are passed to the target
 * importer as one list. The split point is the first match of a body-start pattern: either the
 * configured package regex or two built-in patterns. The importer is waited on after each schema,
 * and the schema index is reset once all schemas are done.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 包执行器，负责执行特定的ETL（抽取、转换、加载）包任务。
 * 它继承自抽象执行器类，利用源数据抓取器、ETL转换器和目标数据导入器来完成数据的迁移和转换工作。
 *
 */
public class PackageActuator extends AbstractActuator {
    /**
     * 包执行器构造函数，此函数用于创建一个包执行器实例。
     * 包执行器负责协调源数据获取、数据转换和目标数据导入这三个环节，是数据迁移过程中的核心执行者。
     *
     * @param sourceFetcher  源数据获取器，用于从源数据库中获取数据。
     * @param transformer    数据转换器，用于对从源数据库获取的数据进行转换。
     * @param targetImporter 目标数据导入器，用于将转换后的数据导入到目标数据库中。
     */
    public PackageActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    /**
     * 执行ETL操作，包括创建包和包主体，并将它们加载到目标数据库中。
     * <p>
     * 该方法的执行过程包括：
     * 1. 逐个处理每个模式下的包DDL语句，并进行转换。
     * 2. 对包DDL语句中的包声明和包体进行分割。
     * 3. 将转换和分割后的DDL语句执行到目标数据库。
     * 4. 等待所有数据库操作完成。
     *
     * @throws Exception 如果在执行过程中发生错误，则抛出异常。
     */
    @Override
    public void execute() throws Exception {
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.PACKAGE.getName());
        // 创建包
        List<KeyValuePair> ddls = sourceFetcher.createPackageDdl();
        for (KeyValuePair ddl: ddls) {
            SqlLogger.printSql("source-sql", ddl.getValue());
            // 转换包的DDL语句
            List<String> sqls = new ArrayList<>();
            String result = transformer.transformPackageDdl(ddl.getValue());
            int packageBody = -1;
            // A configured regex replaces both built-in patterns. The built-ins are tried in
            // order, CREATE OR REPLACE PACKAGE BODY first and then CREATE PACKAGE BODY, ignoring
            // case and allowing zero or more whitespace characters between the words.
            String regex = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getPackageRegex();
            if (StringUtils.isBlank(regex)) {
                regex = "(?i)CREATE\\s*OR\\s*REPLACE\\s*PACKAGE\\s*BODY";
                String regex2 = "(?i)CREATE\\s*PACKAGE\\s*BODY"; // 匹配 CREATE PACKAGE BODY
                // 编译正则表达式
                Pattern pattern = Pattern.compile(regex);
                // 创建匹配对象
                Matcher matcher = pattern.matcher(result);
                // 查找第一个匹配的索引位置
                if (matcher.find()) {
                    packageBody = matcher.start();
                } else {
                    Pattern pattern2 = Pattern.compile(regex2);
                    // 创建匹配对象
                    Matcher matcher2 = pattern2.matcher(result);
                    if (matcher2.find()) {
                        packageBody = matcher2.start();
                    }

                }
            } else {
                Pattern pattern = Pattern.compile(regex);
                // 创建匹配对象
                Matcher matcher = pattern.matcher(result);
                // 查找第一个匹配的索引位置
                if (matcher.find()) {
                    packageBody = matcher.start();
                }
            }
            // A position of -1 (no body found) or 0 (the text starts with the body) keeps the
            // whole text as one statement. Otherwise, a body match at index 120, for example,
            // gives characters 0 to 119 as the specification and the rest from 120 as the body,
            // queued in that order.
            if (packageBody <= 0) {
                sqls.add(result);
            } else {
                String packageStmt = result.substring(0, packageBody);
                String bodyStmt = result.substring(packageBody, result.length());
                sqls.add(packageStmt);
                sqls.add(bodyStmt);
            }
            // 执行转换后的包DDL语句
            targetImporter.executes(ObjectTypeEnum.PACKAGE.getName(), ddl, sqls);

        }
        // 等待所有数据库操作完成
        targetImporter.waitCompletion();

    }
    // The index is reset after the loop so the next actuator that loops with increaseSchema starts
    // again from the first schema.
    MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
