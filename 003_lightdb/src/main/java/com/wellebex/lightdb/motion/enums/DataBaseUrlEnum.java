/*
 * Maps database type keys to JDBC URL format strings, each with three %s slots, plus a connection
 * suffix that is empty for two of the three entries.
 */
package com.wellebex.lightdb.motion.enums;

public enum DataBaseUrlEnum {
    ORACLE("ORACLE","jdbc:oracle:thin:@%s:%s/%s",""),LIGHTDB_ORACLE("LIGHTDB_ORACLE","jdbc:postgresql://%s:%s/%s","?options=-c%20search_path={schemas},\"$user\",public,oracle,lt_catalog%20&lightdbSyntaxCompatibleType=oracle")
    ,OCEAN_BASE_ORACLE("OCEAN_BASE_ORACLE","jdbc:oceanbase://%s:%s/%s","");
    private final String dataBaseType;

    private final String formateUrl;

    private final String suffix;

    DataBaseUrlEnum(String dataBaseType, String formateUrl, String suffix) {
        this.dataBaseType = dataBaseType;
        this.formateUrl = formateUrl;
        this.suffix = suffix;
    }

    public String getDataBaseType() {
        return dataBaseType;
    }

    public String getFormateUrl() {
        return formateUrl;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Upper-cases the argument before comparing, so "oracle" finds the ORACLE format; a null
     * argument throws NullPointerException and an unknown type returns null. Only the format is
     * returned, without the suffix.
     */
    public static String getFormateUrl(String dataBaseType){
        for (DataBaseUrlEnum d : values()) {
            if(d.getDataBaseType().equals(dataBaseType.toUpperCase())){
                return d.formateUrl;
            }
        }
        return null;
    }

}
