/*
 * Implements UnisqlTransformer by forwarding each call unchanged to the static methods of
 * Transformer. The class has no fields, so one instance can be shared. All session state lives
 * behind those static calls, keyed by session id.
 */
package com.wellebex.lightdb.tsdb.unisql;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;

public class UnisqlTransformerImpl implements UnisqlTransformer {
    @Override
    public String parse(String sql, String source, String target,
                        VariableParameter variableParameter, ReturnParameter parameter) {
        return Transformer.parse(sql, source, target,
                variableParameter, parameter);
    }

    @Override
    public Long createSession() {
        return Transformer.createSession();
    }

    @Override
    public void freeSession(Long sessionId) {
        Transformer.freeSession(sessionId);
    }

    @Override
    public void setSessionParamStr(String paramName, String paramValue, long sessionId) {
        Transformer.setSessionParamStr(paramName, paramValue, sessionId);
    }


}
