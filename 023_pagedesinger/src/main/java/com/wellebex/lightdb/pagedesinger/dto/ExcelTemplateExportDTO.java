/*
 * Collects what an Excel template export needs: a tab code, the output file name, the sheet name,
 * a target database type and a long table name. The class is a plain mutable bean without equals
 * or hashCode, so comparisons fall back to object identity. toString wraps each string field it
 * prints in single quotes, so an unset field reads as 'null'.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;

public class ExcelTemplateExportDTO implements Serializable {
    private static final long serialVersionUID = -5290107180679309515L;

    private String tabCode;

    /**
     * 导出的文件名
     */
    private String fileName;

    /**
     * 导出的sheet名
     */
    private String sheetName;

    /**
     * 目标库类型
     */
    private String dbType;

    /**
     * 长表名
     */
    private String longTaCode;

    public String getTabCode() {
        return tabCode;
    }

    public void setTabCode(String tabCode) {
        this.tabCode = tabCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getLongTaCode() {
        return longTaCode;
    }

    public void setLongTaCode(String longTaCode) {
        this.longTaCode = longTaCode;
    }

    @Override
    public String toString() {
        // Fields are appended in declaration order, each value inside single quotes.
        final StringBuilder sb = new StringBuilder("ExcelTemplateExportDTO{");
        sb.append("tabCode='").append(tabCode).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", sheetName='").append(sheetName).append('\'');
        sb.append(", dbType='").append(dbType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
