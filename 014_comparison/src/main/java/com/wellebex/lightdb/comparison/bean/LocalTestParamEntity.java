/*
 * Plain holder of String settings for a local test run: trace id, field names, SQL text, source
 * and target database types, test file name and database name. All fields start null and change
 * only through setters.
 */
package com.wellebex.lightdb.comparison.bean;

public class LocalTestParamEntity {

    private String traceId;
    /**
     * Field names are kept as one String; this class does no splitting.
     */
    private String metaFieldNames;
    /**
     * The SQL is stored exactly as given, with no parsing or trimming applied.
     */
    private String sqlSentence;
    private String sourceDbType;
    private String targetDbType;
    private String testFileName;
    private String databaseName;


    public String getTargetDbType() {
        return targetDbType;
    }

    public void setTargetDbType(String targetDbType) {
        this.targetDbType = targetDbType;
    }


    public String getTestFileName() {
        return testFileName;
    }

    public void setTestFileName(String testFileName) {
        this.testFileName = testFileName;
    }

    public String getDatabaseName() {
        return databaseName;
    }



    public String getSourceDbType() {
        return sourceDbType;
    }

    public void setSourceDbType(String sourceDbType) {
        this.sourceDbType = sourceDbType;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getMetaFieldNames() {
        return metaFieldNames;
    }

    public void setMetaFieldNames(String metaFieldNames) {
        this.metaFieldNames = metaFieldNames;
    }

    public String getSqlSentence() {
        return sqlSentence;
    }

    public void setSqlSentence(String sqlSentence) {
        this.sqlSentence = sqlSentence;
    }
}
