/*
 * Holds one system record, its type and the target host that receives exported files, with string
 * timestamps; Lombok @Data supplies accessors.
 */
package com.wellebex.lightdb.file.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class FileSystem implements Serializable {
    private Long id;

    /**
     * 系统类型
     */
    private String sysType;

    /**
     * 目标主机（导出目标文件的主机）
     */
    private String targetDs;

    private String createDatetime;

    private String modifyDatetime;

    private static final long serialVersionUID = 1L;

}
