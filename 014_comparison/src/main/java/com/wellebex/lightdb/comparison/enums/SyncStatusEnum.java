/*
 * Names the states of a data sync run, each paired with a Chinese description; getStatusByName
 * maps a constant's name to that description.
 */
package com.wellebex.lightdb.comparison.enums;

/**
 * 枚举类：同步状态枚举
 * 用于表示数据同步过程中的不同状态
 */

public enum SyncStatusEnum {
    /**
     * 同步成功
     */
    SUCCESS("成功"),

    /**
     * 同步失败
     */
    FAILURE("失败"),

    /**
     * 尚未同步
     */
    UNSYNCED("未同步"),

    /**
     * 正在同步
     */
    SYNCING("同步中"),

    /**
     * 迁移成功，但数据比对失败
     */
    MIGRATION_SUCCESS_COMPARISON_FAILURE("迁移成功，数据比较失败")
   ;

    /**
     * 状态描述
     */
    private final String description;

    /**
     * 构造方法
     *
     * @param description 同步状态的描述
     */
    SyncStatusEnum(String description) {
        this.description = description;
    }

    /**
     * 获取同步状态的描述
     *
     * @return 描述字符串
     */
    public String getDescription() {
        return description;
    }

    /**
     * 根据枚举名称获取状态描述
     *
     * @param statusName 枚举名称
     * @return 如果找到匹配的枚举，则返回其描述；否则返回null
     */
    public static String getStatusByName(String statusName) {
        for (SyncStatusEnum status : SyncStatusEnum.values()) {
            // Matches the constant name ignoring case, so syncing gives 同步中; a null name never
            // matches, because equalsIgnoreCase returns false for null, and the loop then ends in
            // null.
            if (status.name().equalsIgnoreCase(statusName)) {
                return status.getDescription();
            }
        }
        return null;
    }

}
