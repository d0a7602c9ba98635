/*
 * Unchecked exception signalling a licensing failure, carrying only a message.
 */
package com.wellebex.lightdb.base;

/**
 * 描述: 授权异常
 */
public class TaLicenseException extends RuntimeException{
    private static final long serialVersionUID = 4715133689125135069L;

    public TaLicenseException(String message){
        super(message);
    }

}
