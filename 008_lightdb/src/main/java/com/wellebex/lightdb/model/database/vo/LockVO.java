/*
 * Pairs a waiting session's lock type, PID, user, application and query with the PID that holds
 * the lock; Lombok generates the accessors.
 */
package com.wellebex.lightdb.model.database.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LockVO {

    // 等待锁的状态
    private String lockType;

    // 等待锁的PID
    private Integer waitPid;

    // 等待者的用户名
    private String waitUser;

    // 等待者的应用
    private String waitApplication;

    // 等待者的Query信息
    private String waitQuery;

    // 持有锁的PID
    private Integer holdPid;
}
