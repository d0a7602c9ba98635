/*
 * Defines nothing itself: the constructor forwards both metadata objects to
 * AbstractTargetImporter, which supplies all importer behaviour for this target.
 */
package com.wellebex.lightdb.core.target.mysql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;

public class MysqlTargetImporter extends AbstractTargetImporter {
    public MysqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }
}
