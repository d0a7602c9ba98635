/*
 * Five numbered progress steps for adding an HA cluster by online installation: start,
 * pre-deployment check, deployment, post-deployment handling, and the result list.
 */
package com.wellebex.lightdb.enums.logprogress;

public enum AddClusterHAStepEnum {
    ONE(1, "新增集群HA模式开始执行"),
    TWO(2, "在线安装-HA-部署前检查"),
    THREE(3, "在线安装-HA-部署中"),
    FOUR(4, "在线安装-HA-部署完成后处理"),
    FIVE(5,"在线安装-HA-结果清单");


    private Integer stepNo;
    private String stepDesc;

    AddClusterHAStepEnum(Integer stepNo, String stepDesc) {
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
     * Looks the step up with Integer.equals, so a step of 6 or a null step produces the
     * placeholder text "error step no".
     */
    public static String getStepXDesc(Integer stepNo) {
        for (AddClusterHAStepEnum itemEnum : values()) {
            if (itemEnum.getStepNo().equals(stepNo)) {
                return itemEnum.getStepDesc();
            }
        }
        return "error step no";
    }
}
