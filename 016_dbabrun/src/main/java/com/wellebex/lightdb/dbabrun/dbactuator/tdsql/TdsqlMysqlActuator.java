/*
 * Inherits all formatting and column reading from TdsqlPgOracleActuator, then loads table column
 * metadata for the target dialect once super has configured the instance.
 */
package com.wellebex.lightdb.dbabrun.dbactuator.tdsql;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.unisql.model.DbDialect;

public class TdsqlMysqlActuator extends TdsqlPgOracleActuator{

    public TdsqlMysqlActuator(MultiplexJdbcConfig baseDBConfig, DbDialect dbDialect) {
        super(baseDBConfig, dbDialect);

        this.loadUnisqlTableColumnMetadata(this.getTargetDbDialect(),null);
    }

}
