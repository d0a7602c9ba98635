/*
 * Serializable bean carrying the four string inputs that EncryptService.decrypt receives inside
 * TaBaseParameter: entryType, salt, key and originValue.
 */
package com.wellebex.lightdb.encrypt.dto;

import java.io.Serializable;

/**
 * Only plain getters and setters with no checks or defaults, so any field may be null when a
 * caller reads it.
 */
public class DecryptDto implements Serializable {
    private String entryType;
    private String salt;
    private String key;
    private String originValue;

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

    @Override
    public String toString() {
        // Prints every field as it stands, key and salt included, with null shown as "null".
        return "DecryptDto(entryType=" + this.getEntryType() + ", salt=" + this.getSalt() + ", key=" + this.getKey() + ", originValue=" + this.getOriginValue() + ")";
    }
}
