/*
 * Collects the success and failure messages of an operation in two lists that start empty, so
 * callers can add to them without a null check.
 */
package com.wellebex.lightdb.motion.entity;

import java.util.ArrayList;
import java.util.List;

public class ResultInfoModel {
    //操作成功信息
    private List<String> successInfo=new ArrayList<>();
    //操作失败信息
    private List<String> failedInfo=new ArrayList<>();

    public List<String> getSuccessInfo() {
        return successInfo;
    }

    /**
     * Stores the given list itself rather than a copy; passing null makes the getter return null.
     */
    public void setSuccessInfo(List<String> successInfo) {
        this.successInfo = successInfo;
    }

    public List<String> getFailedInfo() {
        return failedInfo;
    }

    public void setFailedInfo(List<String> failedInfo) {
        this.failedInfo = failedInfo;
    }

}
