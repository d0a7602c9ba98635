/*
 * Adds no behaviour of its own: the constructor hands the target and source metadata straight to
 * LightdbTargetImporter, so every import step comes from that superclass.
 */
package com.wellebex.lightdb.core.target.lightdbpostgresql;

import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.core.target.lightdb.LightdbTargetImporter;

public class LightdbPostgresqlTargetImporter extends LightdbTargetImporter {

	public LightdbPostgresqlTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
		super(targetJdbcMeta, sourceJdbcMeta);
	}
}
