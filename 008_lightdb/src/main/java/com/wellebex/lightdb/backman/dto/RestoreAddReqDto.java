/*
 * Request body for creating a restore task. Lombok @Data generates its accessors, equals and
 * hashCode.
 */
package com.wellebex.lightdb.backman.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @Description: 创建恢复任务
 */
@Data
public class RestoreAddReqDto implements Serializable{

    private Integer             backupInstanceId;

    /**
     * A list of string ids, so one request can name several target instances.
     */
    private List<String>        restoreInstanceId;

    private String              restoreInstanceHomePath;

    private String              restoreDataPath;

    private Short               restoreMethod;

    private String              targetTimePoint;

    private String              targetBackupId;

    /**
     * Defaults to 1 when the caller sends no value.
     */
    private Short               threadNum = 1;

}
