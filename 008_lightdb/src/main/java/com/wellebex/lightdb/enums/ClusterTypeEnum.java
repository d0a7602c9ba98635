package com.wellebex.lightdb.enums;

/**
 * How a cluster came under management: installed online by LEM, or an existing one taken in trust.
 */
public enum ClusterTypeEnum {

    ONLINE_INSTALL(1),
    IN_TRUST(2);

    /**
     * The stored code is getType() (1 or 2), not the ordinal (0 or 1).
     */
    private final Integer type;

    ClusterTypeEnum(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
