/*
 * Executes replicated DDL and DML on the target database, logs each outcome and turns SQL failures
 * into unchecked exceptions. During Spring initialization it registers itself in the factory under
 * the key "LT", so callers can look it up by that key.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.sync.handle;

import com.wellebex.lightdb.dts.ltdts_mysql.sync.IDataSync;
import com.wellebex.lightdb.dts.ltdts_mysql.sync.SyncHandleFactory;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class Data2LightdbSyncHandle implements IDataSync {

	final private Logger logger = LoggerFactory.getLogger(Data2LightdbSyncHandle.class);

	@Override
	public void startSync(Statement stmt, String ddl) {

		boolean execute = false;

		// A SQLException is rethrown, so the record is not acknowledged and is redelivered.
		try {
			execute = stmt.execute(ddl);
		} catch (SQLException e) {
			logger.error("LightDB execute DDL error", e);
			throw new RuntimeException(e);
		}


		// Statement.execute returns true when the first result is a ResultSet, so a DDL that
		// yields rows is logged as an error even though no exception was thrown.
		if (execute) {
			logger.error("LightDB execute DDL error -> {}", ddl);
		}

	}

	@Override
	public void startSync(PreparedStatement preparedStatement) {

		// A null statement is skipped without logging or throwing.
		if(preparedStatement == null){
			return;
		}

		int row = 0;

		try {
			row = preparedStatement.executeUpdate();
		} catch (SQLException e) {
			logger.error("LightDB execute DML error", e);
			throw new RuntimeException(e);
		}

		// Zero rows is logged as a warning.
		if(row != 0){
			logger.info("row [{}]", row);
		}else{
			logger.warn("row [{}]", row);
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Until this runs, getHandle("LT") returns null.
		SyncHandleFactory.regiestHandle("LT", this);
	}

}
