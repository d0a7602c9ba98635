/*
 * Lock record extending the instance DTO with lock mode, requesting user and blocking pids.
 */
package com.wellebex.lightdb.dto.database;

import java.util.List;

//锁记录dto
public class LockRecordDto extends LemInstanceDto {
    private String lockType;//锁模式
    private String lockApplication;//申请锁的用户
    private List<Integer> blockingPids;//阻塞方的pid号列表
}
