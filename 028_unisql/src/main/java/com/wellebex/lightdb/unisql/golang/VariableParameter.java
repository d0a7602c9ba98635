/*
 * Carries the inputs of one SQL conversion request: source and business SQL, dialects, mode,
 * session id and tracing fields. It serializes part of them into one payload. Callers fill it
 * through the Lombok builder, the all-args constructor or setters, then call encode for a
 * fixed-width text form or encodeToBytes for a binary form. Both forms write the dialect codes,
 * mode, source SQL, business SQL and session id in that order. encode also writes sourceSql into a
 * blank bizSql, so it changes the object it reads.
 */
package com.wellebex.lightdb.unisql.golang;

import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import lombok.Builder;
import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * SQL 转换参数
 */
@Builder
@Data
public class VariableParameter implements Serializable {

    /**
     * When this is blank, encode copies sourceSql into it and sends the source text in the
     * business slot.
     */
    private String bizSql;

    private String sourceSql;

    private String sourceDialect;

    private String targetDialect;

    @Builder.Default
    private Long restoreFmt = 0L;

    @Builder.Default
    private int mode = 0;

    @Builder.Default
    private String dbName = "";

    @Builder.Default
    private String sqlParameters = "";

    @Builder.Default
    private int isPrecompiled = 0;

    @Builder.Default
    private String currentTraceId = "";

    @Builder.Default
    private String appName = "";

    @Builder.Default
    private String functionId = "";

    @Builder.Default
    private int sqlSequence = 1;

    private String targetDatabaseVersion;

    /**
     * This is the last field of both encodings, written after the second SQL block.
     */
    @Builder.Default
    private Long sessionId = 0L;

    public VariableParameter(String bizSql, String sourceSql, String sourceDialect, String targetDialect, Long restoreFmt,
                             int mode, String dbName, String sqlParameters, int isPrecompiled, String currentTraceId,
                             String appName, String functionId, int sqlSequence, String targetDatabaseVersion, Long sessionId) {
        this.bizSql = bizSql;
        this.sourceSql = sourceSql;
        this.sourceDialect = sourceDialect;
        this.targetDialect = targetDialect;
        this.restoreFmt = restoreFmt;
        this.mode = mode;
        this.dbName = dbName;
        this.sqlParameters = sqlParameters;
        this.isPrecompiled = isPrecompiled;
        this.currentTraceId = currentTraceId;
        this.appName = appName;
        this.functionId = functionId;
        this.sqlSequence = sqlSequence;
        this.targetDatabaseVersion = targetDatabaseVersion;
        this.sessionId = sessionId;
    }

    /**
     * Sets sessionId to 0 so both encodings have a number to write for it when the object is built
     * this way.
     */
    public VariableParameter() {
        this.sessionId = 0L;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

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

    public Long getRestoreFmt() {
        return restoreFmt;
    }

    public void setRestoreFmt(Long restoreFmt) {
        this.restoreFmt = restoreFmt;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getSqlParameters() {
        return sqlParameters;
    }

    public void setSqlParameters(String sqlParameters) {
        this.sqlParameters = sqlParameters;
    }

    public int getIsPrecompiled() {
        return isPrecompiled;
    }

    public void setIsPrecompiled(int isPrecompiled) {
        this.isPrecompiled = isPrecompiled;
    }

    public String getCurrentTraceId() {
        return currentTraceId;
    }

    public void setCurrentTraceId(String currentTraceId) {
        this.currentTraceId = currentTraceId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /**
     * Boxes the int field, so callers always get a non-null Integer.
     */
    public Integer getSqlSequence() {
        return sqlSequence;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setSqlSequence(Integer sqlSequence) {
        this.sqlSequence = sqlSequence;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTargetDatabaseVersion(String targetDatabaseVersion) {
        this.targetDatabaseVersion = targetDatabaseVersion;
    }

    public String getTargetDatabaseVersion() {
        return targetDatabaseVersion;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VariableParameter that = (VariableParameter) o;
        // Equality ignores bizSql, targetDatabaseVersion and sessionId, so requests that differ
        // only in those fields compare equal.
        return isPrecompiled == that.isPrecompiled &&
                mode == that.mode &&
                Objects.equals(sourceSql, that.sourceSql) &&
                Objects.equals(sourceDialect, that.sourceDialect) &&
                Objects.equals(targetDialect, that.targetDialect) &&
                Objects.equals(restoreFmt, that.restoreFmt) &&
                Objects.equals(dbName, that.dbName) &&
                Objects.equals(sqlParameters, that.sqlParameters) &&
                Objects.equals(currentTraceId, that.currentTraceId) &&
                Objects.equals(appName, that.appName) &&
                Objects.equals(functionId, that.functionId) &&
                Objects.equals(sqlSequence, that.sqlSequence);

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(sourceSql, sourceDialect, targetDialect, restoreFmt, dbName,
                sqlParameters, isPrecompiled, currentTraceId, appName, functionId, sqlSequence,
                mode);
    }

    /**
     * %2s right-aligns the decimal text with spaces to at least two characters and never
     * truncates: 7 gives " 7", while 123 stays "123".
     */
    public static String formatLength2(int length) {
        return String.format("%2s", length);
    }

    /**
     * Pads to at least eight characters, so 8 gives seven spaces then "8".
     */
    public static String formatLength8(int length) {
        return String.format("%8s", length);
    }

    /**
     * Pads to at least six characters in the same way.
     */
    public static String formatLength6(int length) {
        return String.format("%6s", length);
    }

    /**
     * 文本编码：源/目标方言码各占 2 位，随后为模式，再依次为 8 位长度加 URL 编码后的源 SQL 与业务 SQL，最后为会话 ID
     */
    public String encode() {
        StringBuilder result = new StringBuilder();
        // The dialect name is resolved to its numeric code through DbType.of. The field stays two
        // characters wide only while the code is below 100.
        result.append(formatLength2(DbType.of(this.sourceDialect).getDbTypeCode()));
        result.append(formatLength2(DbType.of(this.targetDialect).getDbTypeCode()));
        // Mode is appended without padding, so it takes exactly one character only for values 0 to
        // 9.
        result.append(this.mode);
        String encodeSql = "";
        try {
            // URL encoding with UTF-8 turns spaces into '+' and other special or non-ASCII
            // characters into %XX escapes. For example, "select 1" becomes "select+1", of length
            // 8.
            encodeSql = URLEncoder.encode(this.sourceSql, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0018, this.sourceSql));
        }
        int length = encodeSql.length();
        // 99,999,999 is the largest length that fits the eight-character length prefix written
        // next, so anything longer is rejected.
        if (length > 999_99999) {
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0017, length));
        }
        result.append(formatLength8(length));
        result.append(encodeSql);
        // When bizSql is blank, nothing new is encoded, and the encoded source SQL and its length
        // are reused for the business block below. The payload then carries the source SQL twice.
        if (StringUtils.isBlank(this.bizSql)) {
            this.bizSql = this.sourceSql;
        } else {
            try {
                encodeSql = URLEncoder.encode(this.bizSql, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0018, this.bizSql));
            }
            length = encodeSql.length();
            if (length > 999_99999) {
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0017, length));
            }
        }
        // Completes the business block. With the "select 1" example and a blank bizSql, both
        // blocks read "       8select+1".
        result.append(formatLength8(length));
        result.append(encodeSql);
        // sessionId is appended with no width or separator, so it runs to the end of the string.
        result.append(sessionId);
        return result.toString();
    }

    /**
     * Writes the same fields in the same order as encode, but through Encoder, without URL
     * encoding or length checks.
     */
    public byte[] encodeToBytes() throws IOException {
        Encoder encoder = new Encoder();
        encoder.writeInt(DbType.of(this.sourceDialect).getDbTypeCode());
        encoder.writeInt(DbType.of(this.targetDialect).getDbTypeCode());
        encoder.writeInt(this.mode);
        encoder.writeString(this.sourceSql);
        // bizSql is written as currently held and is not defaulted here. If encode ran first on a
        // blank value, this call gets the copied sourceSql instead.
        encoder.writeString(this.bizSql);
        encoder.writeInt64(this.sessionId);
        return encoder.toByteArray();
    }

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }
}
