/*
 * Extends the parameter config with two display strings, for the last modifier and the parameter
 * type, kept in plain fields with hand-written accessors instead of Lombok.
 */
package com.wellebex.lightdb.model;

public class LemGlobalParameterConfigDto extends LemGlobalParameterConfig {

    public String getLastModifyUserStr() {
        return lastModifyUserStr;
    }

    public String getParameterTypeStr() {
        return parameterTypeStr;
    }

    public void setLastModifyUserStr(String lastModifyUserStr) {
        this.lastModifyUserStr = lastModifyUserStr;
    }

    public void setParameterTypeStr(String parameterTypeStr) {
        this.parameterTypeStr = parameterTypeStr;
    }

    /**
     * Filled only through its setter; nothing in this class derives it from inherited fields.
     */
    private String lastModifyUserStr;

    private String parameterTypeStr;
}
