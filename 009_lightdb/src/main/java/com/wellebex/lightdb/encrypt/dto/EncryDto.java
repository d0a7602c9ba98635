/*
 * Serializable bean carrying the inputs that EncryptService.encrypt receives inside
 * TaBaseParameter. It holds the same four strings as DecryptDto plus pubX and pubY.
 */
package com.wellebex.lightdb.encrypt.dto;

import java.io.Serializable;

/**
 * All six fields are plain strings set through setters, with no validation, defaults or parsing
 * here, so any of them may be null.
 */
public class EncryDto implements Serializable {
    private String entryType;
    private String salt;
    private String key;
    private String originValue;
    /**
     * pubX and pubY are the two fields DecryptDto lacks; this class only stores them as given.
     */
    private String pubX;
    private String pubY;

    public String getEntryType() {
        return entryType;
    }

    public String getSalt() {
        return salt;
    }

    public String getKey() {
        return key;
    }


    public String getOriginValue() {
        return originValue;
    }

    public String getPubX() {
        return pubX;
    }


    public String getPubY() {
        return pubY;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOriginValue(String originValue) {
        this.originValue = originValue;
    }

    public void setPubX(String pubX) {
        this.pubX = pubX;
    }

    public void setPubY(String pubY) {
        this.pubY = pubY;
    }


    @Override
    public String toString() {
        // Lists all six fields in declaration order, key and salt included.
        return "EncryDto(entryType=" + this.getEntryType() + ", salt=" + this.getSalt() + ", key=" + this.getKey() + ", originValue=" + this.getOriginValue() + ", pubX=" + this.getPubX() + ", pubY=" + this.getPubY() + ")";
    }
}
