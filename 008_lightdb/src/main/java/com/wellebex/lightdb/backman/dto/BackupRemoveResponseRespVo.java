/*
 * Response type reusing the fields of LemBackupRemoveHistory, whose Lombok equals ignores them
 * because callSuper is false.
 */
package com.wellebex.lightdb.backman.dto;

import com.wellebex.lightdb.backman.model.LemBackupRemoveHistory;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;

@Data
@EqualsAndHashCode(callSuper = false)
public class BackupRemoveResponseRespVo extends LemBackupRemoveHistory implements Serializable {
}
