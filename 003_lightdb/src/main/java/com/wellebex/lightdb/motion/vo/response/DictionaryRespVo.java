/*
 * Holds one dictionary entry for a response, with getters, setters and a toString that prints all
 * five fields. Equality and hashing use only the code and the name, so entries that share both
 * count as the same item in sets and as the same map key.
 */
package com.wellebex.lightdb.motion.vo.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel("字典信息")
public class DictionaryRespVo {
    @ApiModelProperty("字典id")
    private String dictionaryId;
    @ApiModelProperty("字典类型")
    private String dictionaryType;
    @ApiModelProperty("字典编码")
    private String dictionaryCode;
    @ApiModelProperty("字典名称")
    private String dictionaryName;
    @ApiModelProperty("备注")
    private String remark;

    /**
     * Id, type and remark are ignored: two entries with ids "a" and "b" but the same code and name
     * return true here, so a HashSet holding both keeps only one. A null argument fails the
     * instanceof test and returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DictionaryRespVo)) {
            return false;
        }
        DictionaryRespVo thisPojo = (DictionaryRespVo) o;
        if(Objects.equals(getDictionaryCode(), thisPojo.getDictionaryCode()) && Objects.equals(getDictionaryName(), thisPojo.getDictionaryName())){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries always give equal hashes.
     * Changing the code or the name after the entry is put in a hash set leaves it filed under its
     * old hash, where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dictionaryCode, dictionaryName);
    }

    public String getDictionaryId() {
        return dictionaryId;
    }

    public String getDictionaryType() {
        return dictionaryType;
    }

    public String getDictionaryCode() {
        return dictionaryCode;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public String getRemark() {
        return remark;
    }

    public void setDictionaryId(String dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public void setDictionaryType(String dictionaryType) {
        this.dictionaryType = dictionaryType;
    }

    public void setDictionaryCode(String dictionaryCode) {
        this.dictionaryCode = dictionaryCode;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "DictionaryRespVo(dictionaryId=" + this.getDictionaryId() + ", dictionaryType=" + this.getDictionaryType() + ", dictionaryCode=" + this.getDictionaryCode() + ", dictionaryName=" + this.getDictionaryName() + ", remark=" + this.getRemark() + ")";
    }
}
