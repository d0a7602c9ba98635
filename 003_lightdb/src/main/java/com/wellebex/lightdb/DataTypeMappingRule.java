/*
 * Holds one mapping from a source column type name to a target type name with four integer rule
 * values, as a plain mutable bean offering an empty constructor, an all-fields constructor,
 * getters, setters and a text form for logging.
 */
package com.wellebex.lightdb;

public class DataTypeMappingRule {
    private String sourceType;
    private String targetType;
    private int precisionRule;
    private int scaleRule;
    private int charLengthRule;
    /**
     * The four rules are stored exactly as given, with no range check, and nothing in this class
     * reads or interprets them.
     */
    private int dateLengthRule;

    /**
     * Leaves both type names null and all four rules zero until the setters fill them in.
     */
    public DataTypeMappingRule() {
    }

    public DataTypeMappingRule(String sourceType, String targetType, int precisionRule, int scaleRule, int charLengthRule, int dateLengthRule) {
        this.sourceType = sourceType;
        this.targetType = targetType;
        this.precisionRule = precisionRule;
        this.scaleRule = scaleRule;
        this.charLengthRule = charLengthRule;
        this.dateLengthRule = dateLengthRule;
    }

    // Getters and Setters
    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getPrecisionRule() {
        return precisionRule;
    }

    public void setPrecisionRule(int precisionRule) {
        this.precisionRule = precisionRule;
    }

    public int getScaleRule() {
        return scaleRule;
    }

    public void setScaleRule(int scaleRule) {
        this.scaleRule = scaleRule;
    }

    public int getCharLengthRule() {
        return charLengthRule;
    }

    public void setCharLengthRule(int charLengthRule) {
        this.charLengthRule = charLengthRule;
    }

    public int getDateLengthRule() {
        return dateLengthRule;
    }

    public void setDateLengthRule(int dateLengthRule) {
        this.dateLengthRule = dateLengthRule;
    }

    @Override
    public String toString() {
        // Null type names are concatenated as the text null, so a rule made with the empty
        // constructor prints sourceType='null'.
        return "DataTypeMappingRule{" +
                "sourceType='" + sourceType + '\'' +
                ", targetType='" + targetType + '\'' +
                ", precisionRule=" + precisionRule +
                ", scaleRule=" + scaleRule +
                ", charLengthRule=" + charLengthRule +
                ", dateLengthRule=" + dateLengthRule +
                '}';
    }

}
