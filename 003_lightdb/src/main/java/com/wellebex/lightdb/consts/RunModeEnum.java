/*
 * Maps each run mode to the string code that is compared against the configured
 * etl.global.runModel value.
 */
package com.wellebex.lightdb.consts;

/**
 * 运行模式（etl.global.runModel）：存量0，执行完退出进程；可重复1，在常驻进程（motion）中反复执行
 */
public enum RunModeEnum {
    ONCE("0"),
    REPEATABLE("1");

    private final String code;

    RunModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
