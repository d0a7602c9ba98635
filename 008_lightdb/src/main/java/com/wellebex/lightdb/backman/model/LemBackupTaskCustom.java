package com.wellebex.lightdb.backman.model;

/**
 * 备份任务自定义包装类
 **/
public class LemBackupTaskCustom extends LemBackupTask{
}
