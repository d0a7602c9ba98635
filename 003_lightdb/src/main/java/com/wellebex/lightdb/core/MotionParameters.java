/*
 * Holds two public task identifiers, both starting as empty strings.
 */
package com.wellebex.lightdb.core;

public class MotionParameters {

    //任务编号
    public String taskMainId = "";

    //任务执行快照ID
    public String taskExectueSnapshotId = "";


}
