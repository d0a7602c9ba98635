/*
 * Returns each new ID as a decimal string from the factory's shared generator, always requesting
 * worker ID 100.
 */
package com.wellebex.lightdb.utils.idworker;

public class IdUtil {
    private static Long workerId = null;

    public static String nextId() {
        return String.valueOf(SimpleIdWorkerFactory.getInstance(getWorkId()).nextId());
    }

    private static Long getWorkId() {
        if (workerId == null) {
            workerId =100L;
        }

        return workerId ;
    }
}
