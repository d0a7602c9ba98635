/*
 * Holds the details of one parameter-setting call as a serializable value: method name, parameter
 * index, value, and optional SQL type, length, calendar, stream and base64 flag. Lombok @Data
 * supplies accessors and toString, and @Builder supplies a builder that fills fields left unset
 * with the @Builder.Default values. The explicit equals and hashCode take the place of the ones
 * @Data would generate.
 */
package com.wellebex.lightdb.unisql.golang;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.SQLType;
import java.util.Calendar;
import java.util.Objects;

import lombok.Builder;
import lombok.Data;

/**
 * 参数
 */
@Data
@Builder
public class PreparedParameter implements Serializable {
    private String methodName;
    @Builder.Default
    private int parameterCount = 2;
    private InputStream inputStream;
    private int parameterIndex;
    /**
     * The bound value itself; equality depends on its own equals method.
     */
    private Object x;
    @Builder.Default
    private SQLType targetSqlType = null;
    @Builder.Default
    private int vendorTypeNumber = 0;
    @Builder.Default
    private long scaleOrLength = 0;
    @Builder.Default
    private Calendar calendar = null;
    @Builder.Default
    private boolean base64Flag = false;

    /**
     * Arguments follow field declaration order, which the class-level builder relies on when it
     * calls this constructor from build().
     */
    public PreparedParameter(String methodName, int parameterCount, InputStream inputStream, int parameterIndex, Object x, SQLType targetSqlType, int vendorTypeNumber, long scaleOrLength, Calendar calendar, boolean base64Flag) {
        this.methodName = methodName;
        this.parameterCount = parameterCount;
        this.inputStream = inputStream;
        this.parameterIndex = parameterIndex;
        this.x = x;
        this.targetSqlType = targetSqlType;
        this.vendorTypeNumber = vendorTypeNumber;
        this.scaleOrLength = scaleOrLength;
        this.calendar = calendar;
        this.base64Flag = base64Flag;
    }

    /**
     * Sets no field itself.
     */
    public PreparedParameter() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance.
        if (o == null || getClass() != o.getClass()) return false;
        PreparedParameter that = (PreparedParameter) o;
        // Compares all ten fields; the stream and calendar use their own equals.
        return parameterCount == that.parameterCount && parameterIndex == that.parameterIndex && vendorTypeNumber == that.vendorTypeNumber && scaleOrLength == that.scaleOrLength && base64Flag == that.base64Flag && Objects.equals(methodName, that.methodName) && Objects.equals(inputStream, that.inputStream) && Objects.equals(x, that.x) && Objects.equals(targetSqlType, that.targetSqlType) && Objects.equals(calendar, that.calendar);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal objects always have equal hash
        // codes.
        return Objects.hash(methodName, parameterCount, inputStream, parameterIndex, x, targetSqlType, vendorTypeNumber, scaleOrLength, calendar, base64Flag);
    }
}
