/*
 * Gathers the pair-by-pair results of comparing dictionary object type properties across several
 * databases under one overall flag and description. Each SingleDiffResultBO value in
 * dialectDiffMap is one pair's result.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Map;

/**
 * 字典库对象类型属性比对汇总结果
 * 用于存储多个数据库字典对象类型元数据属性的比对结果
 */
public class SummaryDiffResultBO {
    
    /**
     * 整体是否存在差异
     */
    private Boolean hasDiff;
    
    /**
     * 整体差异描述
     */
    private String diffDesc;
    
    /**
     * 各源库与目标库的比对结果映射
     * value：单对比对结果
     */
    private Map<String, SingleDiffResultBO> dialectDiffMap;
    
    /**
     * Unboxes the Boolean field, so calling this before setHasDiff throws NullPointerException.
     */
    public boolean isHasDiff() {
        return hasDiff;
    }
    
    /**
     * Takes a primitive, so once this has been called the field can no longer be null.
     */
    public void setHasDiff(boolean hasDiff) {
        this.hasDiff = hasDiff;
    }
    
    public String getDiffDesc() {
        return diffDesc;
    }
    
    public void setDiffDesc(String diffDesc) {
        this.diffDesc = diffDesc;
    }
    
    /**
     * Returns the stored map itself, so changes made by a caller show up here.
     */
    public Map<String, SingleDiffResultBO> getDialectDiffMap() {
        return dialectDiffMap;
    }
    
    public void setDialectDiffMap(Map<String, SingleDiffResultBO> dialectDiffMap) {
        this.dialectDiffMap = dialectDiffMap;
    }
    
    @Override
    public String toString() {
        return "SummaryDiffResultBO{" +
                "hasDiff=" + hasDiff +
                ", diffDesc='" + diffDesc + '\'' +
                ", dialectDiffMap=" + dialectDiffMap +
                '}';
    }
}
