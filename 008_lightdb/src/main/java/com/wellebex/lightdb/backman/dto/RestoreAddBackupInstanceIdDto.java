/*
 * Carries the backup instance id for a restore request, which bean validation rejects when null.
 */
package com.wellebex.lightdb.backman.dto;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * <p> 恢复可视化参数
 */
@Data
public class RestoreAddBackupInstanceIdDto {
    @NotNull(message = "备份实例id不能为空")
    private Integer backupInstanceId;
}
