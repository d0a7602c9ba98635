/*
 * Runs one data-migration job by building a fetch, transform and import pipeline and handing it to
 * EtlDirector. The constructor only stores the global settings, the two connection configs and the
 * per-run parameters, and all the work happens in run. There the source metadata is built first
 * because both the fetcher and the importer take it, and the target metadata is built before the
 * importer that uses it. Errors thrown by director.run are logged with the task and snapshot ids
 * and then rethrown as unchecked exceptions.
 */
package com.wellebex.lightdb.motion;

import com.wellebex.lightdb.core.EtlConfig;
import com.wellebex.lightdb.core.EtlDirector;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.core.config.SqlDataCompareConfig;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.core.transformer.EtlTransformer;
import com.wellebex.lightdb.core.transformer.Ora2LightdbOracleTransformer;
import com.wellebex.lightdb.motion.factory.SourceFetcherFacorty;
import com.wellebex.lightdb.motion.factory.SourceJdbcMetaFacorty;
import com.wellebex.lightdb.motion.factory.TargetImporterFacorty;
import com.wellebex.lightdb.motion.factory.TargetJdbcMetaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MotionTask {
    private static final Logger log = LoggerFactory.getLogger(MotionTask.class);
    /**
     * Its source and target database types decide which factory implementations run uses.
     */
    EtlConfig.GlobalConfig globalConfig;
    EtlConfig.DbConfig source;
    EtlConfig.DbConfig target;
    /**
     * Carries taskMainId and taskExectueSnapshotId, which appear in the failure log, and is passed
     * on to the director.
     */
    MotionParameters motionParameters;
    public MotionTask(EtlConfig.GlobalConfig globalConfig, EtlConfig.DbConfig source, EtlConfig.DbConfig target, MotionParameters motionParameters) {
        this.globalConfig = globalConfig;
        this.source = source;
        this.target = target;
        this.motionParameters = motionParameters;
    }

    public void run () {
        //1. 生成数据源对应的jdbcMeta
        SourceJdbcMeta sourceJdbcMeta = SourceJdbcMetaFacorty.getSourceJdbcMeta(globalConfig.getSourceDatabase(),source);
        //2. 根据类型，生成对应的Fetcher
        SourceFetcher sourceFetcher = SourceFetcherFacorty.getSourceFetcher(globalConfig.getSourceDatabase(), sourceJdbcMeta);
        //3. 根据入参，生成对应的transformer
        EtlTransformer transformer = new Ora2LightdbOracleTransformer();
        //4. 生成目标库对应的jdbcMeta
        TargetJdbcMeta targetJdbcMeta = TargetJdbcMetaFactory.getTargetJdbcMeta(globalConfig.getTargetDatabase(),target);
        //5. 根据类型，生成对应的importer
        TargetImporter targetImporter = TargetImporterFacorty.getTargetImporter(globalConfig.getTargetDatabase(),targetJdbcMeta,sourceJdbcMeta);
        //6. 中央处理器
        EtlDirector director = new EtlDirector(sourceFetcher,transformer,targetImporter,globalConfig,new SqlDataCompareConfig(),motionParameters);
        //7. 处理迁移等逻辑
        try{
            // Only this call is guarded, so exceptions from the factory calls above leave run
            // without being logged here.
            director.run();
        }catch(Exception e){
            if(log.isErrorEnabled()){
                log.error("任务启动失败 任务id:{} 快照id:{} 错误信息:{}", motionParameters.taskMainId,motionParameters.taskExectueSnapshotId,e);
            }
            // Wrapping keeps run free of checked exceptions, and callers see a RuntimeException
            // whose cause is the original error.
            throw new RuntimeException(e);
        }
    }
}
