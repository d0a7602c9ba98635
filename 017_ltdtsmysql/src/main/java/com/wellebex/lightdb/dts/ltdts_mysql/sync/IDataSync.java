/*
 * Handlers that execute a DDL string on a Statement or run a prepared DML statement, with Spring's
 * init hook.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.sync;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.springframework.beans.factory.InitializingBean;

public interface IDataSync extends InitializingBean {

	void startSync(Statement stmt, String ddl);

	void startSync(PreparedStatement preparedStatement);

}
