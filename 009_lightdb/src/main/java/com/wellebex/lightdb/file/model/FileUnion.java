/*
 * Maps a business type and version to a third-level file type and its Chinese name; Lombok @Data
 * supplies accessors, equals and hashCode.
 */
package com.wellebex.lightdb.file.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class FileUnion implements Serializable {
    private Long id;

    /**
     * 业务分类类型
     */
    private String businType;

    /**
     * 版本
     */
    private String version;

    /**
     * 对应文件三级分类
     */
    private String fileType3;

    /**
     * 中文名称
     */
    private String chineseName;

    private static final long serialVersionUID = 1L;
}
