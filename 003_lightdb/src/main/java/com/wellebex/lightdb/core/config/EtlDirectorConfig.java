/*
 * Groups the source and target database configs, the global settings and the data-compare settings
 * for one run. It gives each instance its own MotionParameters, carrying a random UUID task id and
 * a snapshot id taken from a class-wide counter.
 */
package com.wellebex.lightdb.core.config;

import com.wellebex.lightdb.core.MotionParameters;

import java.util.UUID;

public class EtlDirectorConfig {
    private DbConfig sourceDbConfig;
    private DbConfig targetDbConfig;
    private GlobalConfig globalConfig;
    private SqlDataCompareConfig sqlDataCompareConfig;
    private MotionParameters motionParameters;
    /**
     * Static, so it is shared by all instances and is never reset in this class: the first config
     * constructed gets snapshot id "1", the second "2", and so on.
     */
    private static long snapshotCounter = 0;

    public EtlDirectorConfig(DbConfig sourceDbConfig, DbConfig targetDbConfig, GlobalConfig globalConfig, SqlDataCompareConfig sqlDataCompareConfig) {
        this.sourceDbConfig = sourceDbConfig;
        this.targetDbConfig = targetDbConfig;
        this.globalConfig = globalConfig;
        this.sqlDataCompareConfig = sqlDataCompareConfig;
        motionParameters = getDefaultMotionParameters();
    }

    public DbConfig getSourceDbConfig() {
        return sourceDbConfig;
    }

    public DbConfig getTargetDbConfig() {
        return targetDbConfig;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public SqlDataCompareConfig getSqlDataCompareConfig() {
        return sqlDataCompareConfig;
    }

    public MotionParameters getMotionParameters() {
        return motionParameters;
    }

    private MotionParameters getDefaultMotionParameters() {
        MotionParameters defaultMotionParameters = new MotionParameters();
        defaultMotionParameters.taskMainId = UUID.randomUUID().toString();
        // Pre-increment, so numbering starts at 1 rather than 0.
        defaultMotionParameters.taskExectueSnapshotId = String.valueOf(++snapshotCounter);
        return defaultMotionParameters;
    }
}
