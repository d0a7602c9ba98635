package com.wellebex.lightdb.unisql.proxy.pseudojdbc;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;

import java.sql.PreparedStatement;

/**
 * 伪多发预编译语句：mode=MULTIPLEX 的连接在未开启真多发（multi.run.what=1）时走单连接，
 * 由该连接创建的预编译语句，执行时带 traceId 采集比对数据。
 */
public class PseudoMultiPreparedStatement extends UnisqlPreparedStatement {

    public PseudoMultiPreparedStatement(UnisqlConnection connection, PreparedStatement delegate, String comparePreparedSql,
                                        String bizSql) {
        super(connection, delegate, comparePreparedSql, bizSql);
    }

    public PseudoMultiPreparedStatement(UnisqlConnection connection, PreparedStatement delegate, String transformedPreparedSql,
                                        ReturnParameter returnParameter, String bizSql) {
        super(connection, delegate, transformedPreparedSql, returnParameter, bizSql, null);
    }
}
