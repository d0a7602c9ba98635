package com.wellebex.lightdb.file.api;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;

/**
 * 备份合并前文件
 */
public interface FileMergeBackupService {
	/**
     * 备份合并前的原始文件
     */
    @CloudFunction(desc = "备份合并前文件")
    ResultModel backupFileMergeBefore(TaBaseParameter<Null> baseParameter);
}
