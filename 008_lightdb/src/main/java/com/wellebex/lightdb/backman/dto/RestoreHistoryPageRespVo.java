/*
 * Restore-history page row that reuses every field of LemBackupRestoreHistoryPageDto and adds
 * none.
 */
package com.wellebex.lightdb.backman.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class RestoreHistoryPageRespVo extends LemBackupRestoreHistoryPageDto implements Serializable {
}
