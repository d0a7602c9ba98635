package com.wellebex.lightdb.core.actuator;

import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

/**
 * This actuator does nothing when executed; it only carries the three collaborators.
 */
public class CustomTableDataActuator extends AbstractActuator{
    /**
     * 构造函数，初始化自定义表数据执行器实例。
     * <p>
     * 该构造函数接收源数据抓取器、ETL Transformer 和目标数据库导入器，并将它们传递给父类构造函数。
     * </p>
     *
     * @param sourceFetcher  源数据抓取器，用于从源数据库中抓取数据
     * @param transformer    ETL Transformer，用于将源数据转换为目标数据库所需的格式
     * @param targetImporter 目标数据库导入器，用于将转换后的数据导入到目标数据库中
     */
    public CustomTableDataActuator(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter) {
        // 调用父类构造函数，传递源数据抓取器、ETL Transformer 和目标数据库导入器
        super(sourceFetcher, transformer, targetImporter);
    }

    /**
     * Intentionally empty, so running it has no effect on source or target.
     */
    @Override
    public void execute() {
    }

}
