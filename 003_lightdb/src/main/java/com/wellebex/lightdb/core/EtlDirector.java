/*
 * Runs one migration pass. run builds an EtlGlobalCtx from the configs, fetcher and importer and
 * installs it in MotionEtlGlobalCtx's inheritable thread-local. begin then reads that context,
 * initialises source and target, and starts an Actuator that joins fetcher, transformer and
 * importer. Resources are released afterwards, even on failure.
 */
package com.wellebex.lightdb.core;

import com.wellebex.lightdb.core.actuator.Actuator;
import com.wellebex.lightdb.core.actuator.ActuatorBuilder;
import com.wellebex.lightdb.core.config.GlobalConfig;
import com.wellebex.lightdb.core.config.SqlDataCompareConfig;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.transformer.EtlTransformer;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtlDirector {

    final static Logger log = LoggerFactory.getLogger(EtlDirector.class);

    SourceFetcher sourceFetcher;

    EtlTransformer transformer;

    TargetImporter targetImporter;

    GlobalConfig globalConfig;

    SqlDataCompareConfig sqlDataCompareConfig;

    MotionParameters motionParameters;

    public EtlDirector(SourceFetcher sourceFetcher, EtlTransformer transformer, TargetImporter targetImporter,
                       GlobalConfig globalConfig, SqlDataCompareConfig sqlDataCompareConfig, MotionParameters motionParameters) {

        this.sourceFetcher = sourceFetcher;

        this.transformer = transformer;

        this.targetImporter = targetImporter;

        this.globalConfig = globalConfig;

        this.motionParameters = motionParameters;

        this.sqlDataCompareConfig = sqlDataCompareConfig;
    }

    /**
     * Must run after the context is installed, because it reads MotionEtlGlobalCtx.getInstance().
     */
    private void begin() throws Exception {
        long begin = System.nanoTime();

        if (log.isInfoEnabled()) {
            log.info("lightdb motion begin schema {}", MotionEtlGlobalCtx.getInstance().schemas.toString());
        }

        // Both ends are initialised before the actuator is built over them.
        sourceFetcher.init();

        targetImporter.init();

        Actuator actuator = new ActuatorBuilder(this.sourceFetcher, this.transformer, this.targetImporter).build();

        actuator.start();

        // Runs only after start returns normally; if start throws, errors are not saved.
        targetImporter.saveError();

        if (log.isInfoEnabled()) {
            // Elapsed time is truncated to whole seconds, so 2,900,000,000 ns logs as 2.
            log.info("taskMainId:{} taskExectueSnapshotId:{} ETL SCHEMA {} 迁移完成, 耗时 {} 秒", this.motionParameters.taskMainId, this.motionParameters.taskExectueSnapshotId, MotionEtlGlobalCtx.getInstance().currentSchema(), TimeUnit.NANOSECONDS.toSeconds((System.nanoTime() - begin)));
        }
    }

    public void run() throws Exception {
        EtlGlobalCtx etlGlobalCtx = null;

        try {
            etlGlobalCtx = new EtlGlobalCtx();
            etlGlobalCtx.init(this.globalConfig, this.sqlDataCompareConfig, motionParameters, sourceFetcher, targetImporter);
            //将配置放在全局对象
            MotionEtlGlobalCtx.setCtxInheritableThreadLocal(etlGlobalCtx);
            // Set on the installed instance, so this call has to come after the context is
            // installed.
            MotionEtlGlobalCtx.getInstance().transferType("query");

            //开始迁移
            begin();
        } catch (Exception e) {
            log.error("任务执行中断，报错", e);
            // The error is logged and rethrown; the finally block still releases resources.
            throw e;
        } finally {
            //释放资源
            MotionEtlGlobalCtx.getInstance().releaseResources();
        }

        //runModel 为 false 时直接退出进程
        if (!MotionEtlGlobalCtx.getInstance().runModel()) {
            // Exits with status 0, so the context removal below is skipped.
            System.exit(0);
        }
        // Reached only when the run succeeds and runModel is true.
        MotionEtlGlobalCtx.removeEtlGlobalCtx();
    }
}
