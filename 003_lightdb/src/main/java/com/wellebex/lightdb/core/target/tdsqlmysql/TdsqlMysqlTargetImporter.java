/*
 * Importer for the TDSQL MySQL target that adds no behaviour of its own. Everything it does is
 * inherited from AbstractTargetImporter, built with the target and source metadata passed to the
 * constructor.
 */
package com.wellebex.lightdb.core.target.tdsqlmysql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;

public class TdsqlMysqlTargetImporter extends AbstractTargetImporter {
    public TdsqlMysqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

}
