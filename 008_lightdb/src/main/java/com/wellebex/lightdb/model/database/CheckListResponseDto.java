/*
 * Holds the result of producing an inspection report: its full file path, HTML content and file
 * name.
 */
package com.wellebex.lightdb.model.database;

import lombok.Data;

@Data
public class CheckListResponseDto {
    /**
     * 报告文件全路径
     */
    private String checkListReportFullPath;
    /**
     * html代码
     */
    private String checkListContentInHtml;
    /**
     * 巡检报告文件名
     */
    private String checkListFileName;
}
