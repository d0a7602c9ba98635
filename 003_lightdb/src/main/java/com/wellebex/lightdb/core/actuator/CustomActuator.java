package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

/**
 * 自定义执行器实现类，继承自 {@link AbstractActuator}，负责执行自定义的ETL操作。
 * <p>
 * 该类通过构造函数接收源数据抓取器、ETL Transformer 和目标数据库导入器，并实现
 * {@link #execute()} 方法来执行具体的ETL逻辑。
 * </p>
 *
 */
public class CustomActuator extends AbstractActuator {


    /**
     * 构造函数，初始化自定义执行器实例。
     * <p>
     * 该构造函数接收源数据抓取器、ETL Transformer 和目标数据库导入器，并将它们传递给父类构造函数。
     * </p>
     *
     * @param sourceFetcher  源数据抓取器，用于从源数据库中抓取数据
     * @param transformer    ETL Transformer，用于将源数据转换为目标数据库所需的格式
     * @param targetImporter 目标数据库导入器，用于将转换后的数据导入到目标数据库中
     */
    public CustomActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        // 调用父类构造函数，传递源数据抓取器、ETL Transformer 和目标数据库导入器
        super(sourceFetcher, transformer, targetImporter);
    }

    /**
     * This run only loads target type info into the global context. Other actuators that rely on
     * those types depend on it running first.
     */
    @Override
    public void execute() throws Exception {
        // 初始化类型，从目标数据库导入器中获取PG类型并初始化到全局上下文中
        MotionEtlGlobalCtx.getInstance().init(targetImporter.targetJdbcMeta().fetchPgTypes());
    }
}
