/*
 * Holds the settings for one translation request: a translation type, a dictionary table code or
 * service name, translation parameters and extra parameters, the last two as open String-to-Object
 * maps. No equals or hashCode is declared, so two instances are equal only when they are the same
 * object. toString quotes the two string fields and prints the maps through their own toString.
 */
package com.wellebex.lightdb.pagedesinger.dto;

import java.io.Serializable;
import java.util.Map;

public class DictTranslateDTO implements Serializable{
    private static final long serialVersionUID = -5822502792621780286L;

    /**
     * 翻译类型
     */
    private String transType;

    /**
     * 字典表code 或者 服务ID
     */
    private String dictCodeOrServiceName;

    /**
     * 翻译参数
     */
    private Map<String, Object> transParameters;

    /**
     * 扩展参数
     */
    private Map<String, Object> expandParams;

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getDictCodeOrServiceName() {
        return dictCodeOrServiceName;
    }

    public void setDictCodeOrServiceName(String dictCodeOrServiceName) {
        this.dictCodeOrServiceName = dictCodeOrServiceName;
    }

    public Map<String, Object> getTransParameters() {
        return transParameters;
    }

    public void setTransParameters(Map<String, Object> transParameters) {
        this.transParameters = transParameters;
    }

    public Map<String, Object> getExpandParams() {
        return expandParams;
    }

    public void setExpandParams(Map<String, Object> expandParams) {
        this.expandParams = expandParams;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DictTranslateDTO{");
        // String fields are wrapped in single quotes, so an unset one reads as 'null'.
        sb.append("transType='").append(transType).append('\'');
        sb.append(", dictCodeOrServiceName='").append(dictCodeOrServiceName).append('\'');
        // Maps are appended without quotes, and a null map prints as null.
        sb.append(", transParameters=").append(transParameters);
        sb.append(", expandParams=").append(expandParams);
        sb.append('}');
        return sb.toString();
    }
}
