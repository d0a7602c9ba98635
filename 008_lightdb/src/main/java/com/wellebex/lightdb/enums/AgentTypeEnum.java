/*
 * Maps each agent kind to a string code returned by getType; its one constant, INSTANCE_AGENT, has
 * code "1".
 */
package com.wellebex.lightdb.enums;

/**
 * Kinds of LEM agent.
 */
public enum AgentTypeEnum {

    INSTANCE_AGENT("1");

    private final String type;

    AgentTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
