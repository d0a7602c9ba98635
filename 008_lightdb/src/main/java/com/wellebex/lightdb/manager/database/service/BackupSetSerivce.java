package com.wellebex.lightdb.manager.database.service;

/**
 *
 * 本地备份配置
 *
 */
public interface BackupSetSerivce {

}
