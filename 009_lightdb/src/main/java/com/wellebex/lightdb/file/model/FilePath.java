/*
 * Maps a row of hs_file_path, giving where a file of a business category is generated and linking
 * it to a system record through both systemId and systemIdIncr; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package com.wellebex.lightdb.file.model;

import java.io.Serializable;

import lombok.Data;

/**
 * hs_file_path
 *
 */

@Data
public class FilePath implements Serializable {
    private Long id;

    /**
     * 文件业务分类大类（TA/资金）
     */
    private String fileBusinCat;

    /**
     * 关联hs_system.id
     */
    private Long systemId;

    /**
     * 关联hs_system.id_incr
     */
    private Long systemIdIncr;

    /**
     * 文件业务分类编码
     */
    private String fileBusinCode;

    /**
     * 文件生成路径（全路径）
     */
    private String filePath;

    /**
     * 文件类型
     */
    private String businType;

    /**
     * 只需要知道文件类型名称就可以
     */
    private String fileName;

    /**
     * hs_file_path下唯一
     */
    private Long orderNum;

    /**
     * 同一个基金产品下不重复
     */
    private Long orderNumIncr;

    /**
     * 创建时间
     */
    private String createDatetime;

    /**
     * Last-modified time, kept as a string like createDatetime.
     */
    private String modifyDatetime;

    private static final long serialVersionUID = 1L;
}
