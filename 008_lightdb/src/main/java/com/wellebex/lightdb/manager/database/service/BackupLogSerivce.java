package com.wellebex.lightdb.manager.database.service;

/**
 *
 * 本地备份日志
 *
 */
public interface BackupLogSerivce {

}
