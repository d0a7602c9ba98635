/*
 * Counts successes, failures, source tables and target tables; the counts are primitive ints, so
 * they start at zero.
 */
package com.wellebex.lightdb.motion.entity;

import lombok.Data;

@Data
public class TableResultEntity {
    private int success; // 成功数
    private int fail; // 失败数
    private int sourceTableCount; // 源表个数
    private int targetTableCount; // 目标表个数
}
