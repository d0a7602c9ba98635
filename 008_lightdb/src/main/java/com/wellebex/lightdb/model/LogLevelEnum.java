/*
 * Maps numeric log levels to lowercase names. getLevelName turns a number into its name, or into
 * the number's own text when no constant matches.
 */
package com.wellebex.lightdb.model;

/**
 * 文件名：LogLevelEnum.java
 * 描述：日志等级枚举类
 */
public enum LogLevelEnum {
    /**
     * 日志等级枚举类型。
     */
    ERROR(0,"error"),
    LOG(1,"log"),
    FATAL(2,"fatal"),
    PANIC(3,"panic"),
    INFO(4,"info"),
    NOTICE(5,"notice"),
    WARNING(6,"warning"),
    STATEMENT(101,"statement"),
    DETAIL(102,"detail"),
    CONTEXT(103,"context"),
    UNKNOWN(999, "unknown");

    private Integer level;

    private String name;

    LogLevelEnum(Integer level, String name) {
        this.level = level;
        this.name = name;
    }

	public Integer getLevel() {
		return level;
	}

	/**
	 * The setters change a shared enum constant for the whole JVM, so later getLevelName lookups
	 * see the changed level or name.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /**
	 * 
	 * 方法名：（返回等级对应的文字描述）
	 * 参数：Integer
	 * 返回值：String，未匹配时返回等级数值本身
	 */
    public static String getLevelName(Integer level) {
        // Scans the constants in declaration order and returns the first one whose level equals
        // the argument; for example, 101 returns "statement".
        for (LogLevelEnum logLevelEnum : LogLevelEnum.values()) {
            if (logLevelEnum.getLevel().equals(level)) {
                return logLevelEnum.getName();
            }
        }
        // An unmatched level such as 7 returns "7". A null level matches nothing, so this call
        // throws NullPointerException.
        return level.toString();
    }

}
