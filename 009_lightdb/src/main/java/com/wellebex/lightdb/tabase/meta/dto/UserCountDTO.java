/*
 * Per-user tally for one business code; count is a primitive int that reads 0 until set.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UserCountDTO {
    /**
     * 业务代码
     */
    private String businCode;
    /**
     * 员工号
     */
    private Long userId;
    /**
     * 数量
     */
    private int count;
}
