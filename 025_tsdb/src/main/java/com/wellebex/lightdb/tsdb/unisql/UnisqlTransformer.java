/*
 * Abstracts the four transformer operations UnisqlClient uses: opening a session, freeing it,
 * setting a named string parameter on it, and parsing SQL between dialects within it.
 */
package com.wellebex.lightdb.tsdb.unisql;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.VariableParameter;

public interface UnisqlTransformer {

    String parse (String sql, String sourceDbType, String targetDbType,
                  VariableParameter variableParameter, ReturnParameter returnParameter);

    Long createSession();

    void freeSession(Long sessionId);

    void setSessionParamStr(String paramName, String paramValue, long sessionId);

}
