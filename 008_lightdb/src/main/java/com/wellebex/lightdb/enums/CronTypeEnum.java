/*
 * Maps integer codes 1 to 4 to kinds of scheduled monitoring task: host, instance, em, or
 * host-and-instance. Looking a task up by its code falls back to the host task.
 */
package com.wellebex.lightdb.enums;

public enum CronTypeEnum {

    HOST_TASK(1,"监控主机的定时任务"),
    AGENT_TASK(2,"监控实例的定时任务"),
    EM_TASK(3,"em定时任务"),
    HOST_INSTANCE_TASK(4,"监控主机和监控实例的定时任务");

    private final Integer type;
    private final String name;

    CronTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }


    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() and compares with equals, so an unknown or null code, such as 9, returns
     * HOST_TASK and never null.
     */
    public static CronTypeEnum getCronTypeEnumByType(Integer type){
        for(CronTypeEnum value:values()){
            if (value.getType().equals(type)){
                return value;
            }
        }
        return HOST_TASK;
    }

}
