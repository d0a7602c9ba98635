/*
 * Migrates functions schema by schema. For each schema the global context advances to, it fetches
 * the function DDLs from the source, sets the object type to FUNCTION, transforms each DDL and
 * hands it to the target importer. The importer is waited on at the end of each schema, so one
 * schema's work finishes before the next begins. After the loop, the schema index is reset so a
 * later actuator can walk the schemas from the start.
 */
package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.strategy.CreateObjectContextStrategy;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.List;

/**
 * 函数执行类，继承自抽象执行器类。
 * 本类主要负责迁移函数，通过与源数据获取器、ETL转换器和目标数据导入器进行交互完成任务。
 *
 */
public class FunctionActuator extends AbstractActuator {
    /**
     * FunctionActuator的构造函数。
     * 该构造函数用于创建一个FunctionActuator实例，通过传入的三个参数来初始化该实例。
     * 这三个参数分别是源数据获取器、ETL转换器和目标数据导入器，它们将用于在功能执行过程中
     * 从源数据中获取数据、对数据进行转换以及将数据导入到目标系统中。
     *
     * @param sourceFetcher  源数据获取器，用于从源数据系统中获取数据。
     * @param transformer    ETL转换器，用于对从源数据系统中获取的数据进行转换处理。
     * @param targetImporter 目标数据导入器，用于将转换后的数据导入到目标数据系统中。
     */
    public FunctionActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        super(sourceFetcher, transformer, targetImporter);
    }

    /**
     * 执行函数迁移。
     * 本方法遍历所有schema，在每个schema下获取并转换函数DDL语句，然后在目标数据库中执行，
     * 最后重置schema索引。
     *
     * @throws Exception 执行过程中的异常。
     */
    @Override
    public void execute() throws Exception {

        // 循环遍历所有schema
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // 生成schema下的所有函数DDL语句
            List<KeyValuePair> ddls = sourceFetcher.createFunctionDdl();
            // 设置当前对象类型为FUNCTION
            MotionEtlGlobalCtx.getInstance().transferType(ObjectTypeEnum.FUNCTION.getName());
            // 获取对象创建策略实例
            CreateObjectContextStrategy.getInstance();
            // 遍历所有DDL语句，进行转换和执行
            for (KeyValuePair ddl : ddls) {
                // The untransformed DDL is logged under source-sql. The original pair is passed to
                // the importer together with the transformed text.
                SqlLogger.printSql("source-sql", ddl.getValue());
                // 转换函数DDL语句
                String result = transformer.transformFunctionDdl(ddl.getValue());
                // 执行DDL语句
                targetImporter.execute(ObjectTypeEnum.FUNCTION.getName(), ddl, result);
            }
            // 等待执行完成
            targetImporter.waitCompletion();
        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }
}
