/*
 * Produces long IDs by delegating to the one worker held by SimpleIdWorkerFactory, always passing
 * worker number 100.
 */
package com.wellebex.lightdb.multiplex.common.utils.idworker;

public class IdUtil {
    private static Long workerId = null;

    /**
     * 生成唯一的长整型ID。
     * @return 唯一的长整型ID
     */
    public static long nextId() {
        return SimpleIdWorkerFactory.getInstance(getWorkId()).nextId();
    }

    // 获取当前工作节点的ID
    private static Long getWorkId() {
        if(workerId == null) {
            workerId = 100L;
        }
        return workerId;
    }
}
