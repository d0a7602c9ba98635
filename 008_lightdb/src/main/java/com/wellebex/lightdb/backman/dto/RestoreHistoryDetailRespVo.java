package com.wellebex.lightdb.backman.dto;

import com.wellebex.lightdb.backman.model.LemBackupRestoreHistory;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description: 备份恢复历史-恢复操作日志
 */
@Data
public class RestoreHistoryDetailRespVo extends LemBackupRestoreHistory implements Serializable{
}
