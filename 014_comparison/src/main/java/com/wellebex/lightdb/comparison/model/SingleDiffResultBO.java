/*
 * Holds the result of comparing one dictionary object's properties between a source and a target
 * database, with no comparison logic of its own. The three maps sort properties into missing from
 * the source, missing from the target, and present in both but differing. The Integer fields carry
 * counts and the DifferentValue list pairs up both values for each property. The source and target
 * dialect strings label which pair the result belongs to. Every field is set and read only through
 * plain accessors.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.List;
import java.util.Map;

/**
 * 单数据库字典对象比对结果
 */
public class SingleDiffResultBO {
    /**
     * 是否存在差异
     */
    private Boolean hasDiff;
    /**
     * 差异描述
     */
    private String diffDesc;
    /**
     * 原库缺失的属性：key表示属性，value表示数值
     */
    private Map<String,String> sourceMissingProperties;
    /**
     * 目标库缺失的属性：key表示属性，value表示数值
     */
    private Map<String,String> targetMissingProperties;
    /**
     * 原目标库共有，且属性值不同的属性：key表示属性，value表示数值
     */
    private Map<String,String> valueMismatchProperties;

    /**
     * 缺失属性总数
     */
    private Integer missingProperties;

    /**
     * 原库属性总数
     */
    private Integer sourceTotalProperties;

    /**
     * 目标库属性总数
     */
    private Integer targetTotalProperties;

    /**
     * 不同值列表
     */
    private List<DifferentValue> differentValues;

    /**
     * 差异计数
     */
    private Integer diffCount;

    /**
     * Dialect label of the source side of this pair. toString prints it in quotes.
     */
    private String sourceDialect;

    /**
     * Dialect label of the target side of this pair.
     */
    private String targetDialect;

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    /**
     * Boxed Boolean, so it is null until set; unboxing it in a condition such as if (getHasDiff())
     * then throws NullPointerException.
     */
    public Boolean getHasDiff() {
        return hasDiff;
    }

    public void setHasDiff(Boolean hasDiff) {
        this.hasDiff = hasDiff;
    }

    /**
     * Stored separately from the maps, and nothing in this class keeps it equal to their sizes.
     */
    public Integer getMissingProperties() {
        return missingProperties;
    }

    public void setMissingProperties(Integer missingProperties) {
        this.missingProperties = missingProperties;
    }

    /**
     * Like the target total below, this is a plain boxed count that stays null until it is set.
     */
    public Integer getSourceTotalProperties() {
        return sourceTotalProperties;
    }

    public void setSourceTotalProperties(Integer sourceTotalProperties) {
        this.sourceTotalProperties = sourceTotalProperties;
    }

    public Integer getTargetTotalProperties() {
        return targetTotalProperties;
    }

    public void setTargetTotalProperties(Integer targetTotalProperties) {
        this.targetTotalProperties = targetTotalProperties;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public List<DifferentValue> getDifferentValues() {
        return differentValues;
    }

    public void setDifferentValues(List<DifferentValue> differentValues) {
        this.differentValues = differentValues;
    }

    /**
     * Boxed count set independently of the differentValues list, so the two can differ in size.
     */
    public Integer getDiffCount() {
        return diffCount;
    }

    public void setDiffCount(Integer diffCount) {
        this.diffCount = diffCount;
    }

    /**
     * Holds one property's values from both sides. Both values are typed Object, so any column
     * type fits without conversion.
     */
    public static class DifferentValue {
        /**
         * Name of the property whose values differ.
         */
        private String property;
        /**
         * Value read from the source database; it may be null.
         */
        private Object sourceValue;
        /**
         * Value read from the target database; it may be null.
         */
        private Object targetValue;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public Object getSourceValue() {
            return sourceValue;
        }

        public void setSourceValue(Object sourceValue) {
            this.sourceValue = sourceValue;
        }

        public Object getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(Object targetValue) {
            this.targetValue = targetValue;
        }
    }

    public String getDiffDesc() {
        return diffDesc;
    }

    public void setDiffDesc(String diffDesc) {
        this.diffDesc = diffDesc;
    }

    /**
     * Like the other map getters, this returns the stored reference and not a copy.
     */
    public Map<String, String> getSourceMissingProperties() {
        return sourceMissingProperties;
    }

    public void setSourceMissingProperties(Map<String, String> sourceMissingProperties) {
        this.sourceMissingProperties = sourceMissingProperties;
    }

    public Map<String, String> getTargetMissingProperties() {
        return targetMissingProperties;
    }

    public void setTargetMissingProperties(Map<String, String> targetMissingProperties) {
        this.targetMissingProperties = targetMissingProperties;
    }

    public Map<String, String> getValueMismatchProperties() {
        return valueMismatchProperties;
    }

    public void setValueMismatchProperties(Map<String, String> valueMismatchProperties) {
        this.valueMismatchProperties = valueMismatchProperties;
    }

    /**
     * Relies on the maps' and list's own toString. DifferentValue does not override toString, so
     * list entries print in Object's default class-and-hash form.
     */
    @Override
    public String toString() {
        return "SingleDiffResultBO{" +
                "hasDiff=" + hasDiff +
                ", diffDesc='" + diffDesc + '\'' +
                ", sourceMissingProperties=" + sourceMissingProperties +
                ", targetMissingProperties=" + targetMissingProperties +
                ", valueMismatchProperties=" + valueMismatchProperties +
                ", missingProperties=" + missingProperties +
                ", sourceTotalProperties=" + sourceTotalProperties +
                ", targetTotalProperties=" + targetTotalProperties +
                ", differentValues=" + differentValues +
                ", diffCount=" + diffCount +
                ", sourceDialect='" + sourceDialect + '\'' +
                ", targetDialect='" + targetDialect + '\'' +
                '}';
    }
}
