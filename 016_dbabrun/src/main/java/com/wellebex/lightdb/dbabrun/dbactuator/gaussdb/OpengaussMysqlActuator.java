/*
 * Actuator that inherits all behaviour of GaussdbMysqlBmodeActuator. Its constructor, after the
 * superclass one runs, sets targetDbConfig from getTargetDbDialect() and loads that dialect's
 * column metadata.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.gaussdb;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.unisql.model.DbDialect;

public class OpengaussMysqlActuator extends GaussdbMysqlBmodeActuator {

    public OpengaussMysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        super(baseDBConfig, dbDialect);
        this.targetDbConfig = baseDBConfig.getDataBaseCredentials(this.getTargetDbDialect());
        //加载目标数据库的表字段元数据
        AbstractActuator.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(), null);
    }
}
