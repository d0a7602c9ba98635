/*
 * Maps the string mode codes "0", "1" and "2" to the Single, HA and Distribute deployment modes.
 */
package com.wellebex.lightdb.enums;

/**
 * @Description : 部署模式
 */
public enum DeployModeEnum {

    Single("0", "Single"),
    HA("1", "HA"),
    Distribute("2", "Distribute");

    private String mode;
    private String name;

    DeployModeEnum(String mode, String name) {
        this.mode = mode;
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches the mode with String.equals. An unmatched or null code, such as "3", yields Single,
     * so a caller always gets a mode back.
     */
    public static DeployModeEnum getDeployModeByMode(String mode){
        for(DeployModeEnum value:values()){
            if (value.getMode().equals(mode)){
                return value;
            }
        }
        return Single;
    }
}
