/*
 * Seven numbered progress steps for online installation of a single-node cluster. They run from
 * the pre-deployment check through database initialisation, instance start, start verification and
 * post-start handling, ending with the result list.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AddClusterSingleStepEnum {
    ONE(1, "新增集群-在线安装-Single模式开始执行"),
    TWO(2, "在线安装-单机-部署前检查"),
    THREE(3, "在线安装-单机-初始化数据库"),
    FOUR(4, "在线安装-单机-启动数据库实例"),
    FIVE(5, "在线安装-单机-校验数据库实例是否启动成功"),
    SIX(6,"在线安装-单机-数据库实例启动成功后处理"),
    SEVEN(7,"在线安装-单机-结果清单");

    private Integer stepNo;
    private String stepDesc;

    AddClusterSingleStepEnum(Integer stepNo, String stepDesc) {
        this.stepNo = stepNo;
        this.stepDesc = stepDesc;
    }

    public Integer getStepNo() {
        return stepNo;
    }

    public String getStepDesc() {
        return stepDesc;
    }

    /**
     * Returns the text for steps 1 to 7. Any other number, or null, gives "error step no", so the
     * caller has to treat that string as the failure marker.
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AddClusterSingleStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
