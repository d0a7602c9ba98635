/*
 * Contract for generators that hand out long IDs one call at a time.
 */
package com.wellebex.lightdb.multiplex.common.utils.idworker;

public interface IdWorker {
    /**
     * 获取下一个ID
     * @return 唯一的长整型ID
     */
    long nextId();
}
