/*
 * Callbacks the test-case parser invokes for each parsed comment, SQL statement, SET parameter and
 * metadata reload.
 */
package com.wellebex.lightdb.multiplex.service.parser;

public interface UnitTestListener {
    public void onComment(String comment);
    public void onSqlStatement(String sqlType, String sql, UnitTestAttribute attribute);
    public void onSetStatement(String name, String value);
    public void onReloadMetaData(String [] tableList);
}
