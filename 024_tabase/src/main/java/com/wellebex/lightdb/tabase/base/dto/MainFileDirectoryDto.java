/*
 * Describes where a database installation keeps its files: install and data directories, log and
 * WAL directories, tablespaces, and the postgre, hba and ident config file paths. Every outer
 * field is @NotNull, so Bean Validation rejects the object when any is missing; the nested
 * classes' constraints are checked only when validation cascades into them.
 */
package com.wellebex.lightdb.tabase.base.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 文件路径dto
 */
@Data
public class MainFileDirectoryDto {
    /**
     * 安装路径
     */
    @NotNull
    private String installDirectory;

    /**
     * 数据路径
     */
    @NotNull
    private String dataDirectory;

    /**
     * 路径信息
     */
    @Data
    public static class DirectoryInfo {
        /**
         * 路径类型
         */
        @NotNull
        private String status;
        /**
         * 路径
         */
        private String directory;
    }

    /**
     * 日志路径
     */
    @NotNull
    private DirectoryInfo logDirectory;

    /**
     * WAL directory, shaped like the log directory: a required status plus a directory that may be
     * null.
     */
    @NotNull
    private DirectoryInfo walDirectory;

    @Data
    public static class TableSpace {

        /**
         * Both name and directory are required for each tablespace.
         */
        @NotNull
        private String name;
        /**
         * 表空间路径
         */
        @NotNull
        private String directory;
    }

    @NotNull
    private List<TableSpace> tableSpaces;

    /**
     * postgreConf文件路径
     */
    @NotNull
    private String postgreConf;

    /**
     * hbaConf文件路径
     */
    @NotNull

    private String hbaConf;
    /**
     * identConf文件路径
     */
    @NotNull
    private String identConf;

}
