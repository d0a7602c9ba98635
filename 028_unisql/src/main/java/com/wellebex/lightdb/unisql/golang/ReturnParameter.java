/*
 * Holds the result the Go side returns for a SQL conversion and rebuilds it from one of two wire
 * forms: a text form with fixed-width, space-padded decimal prefixes, or a binary form read field
 * by field through Decoder after a version and total-length header. The Pointer overload copies
 * native memory into a byte array and passes it to the byte-array overload, so both binary paths
 * share the same checks and field order. copy makes an independent instance, while equals and
 * hashCode look at only some of the fields.
 */
package com.wellebex.lightdb.unisql.golang;

import com.wellebex.lightdb.unisql.constant.ErrorMessages;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jnr.ffi.Pointer;

public class ReturnParameter implements Serializable {
    /**
     * No decode method fills this; it is set only through setSourceSql and carried over by copy.
     */
    private String sourceSql;
    //这是返回给lightdb的信息 包含转换的sql和错误信息等
    private String targetSql;
    /**
     * Status code text; decodeUtf8 overwrites it with the CONVERT_ERROR code when a payload cannot
     * be decoded.
     */
    private String state;
    private String message;
    private String before;
    private String after;
    private Integer columnCountSum;
    private Integer autoIncrementColumnIndex;
    /**
     * Parsed from a comma-separated list in the text form or read as an array in the binary form;
     * stays null when the text form ends before that section.
     */
    private List<Integer> bindVariableOrder;
    private String sqlType;
    /**
     * Only the binary decode reads this flag; the text form always leaves it false.
     */
    private boolean dontCache;

    /**
     * Walks the string with a cursor, checking no lengths. Each prefix is trimmed before parsing:
     * a 2-character prefix before state and sqlType, and an 8-character prefix before the other
     * text fields. For example "05" followed by "00000" moves the cursor 0→2→7 and sets state to
     * 00000. Lengths count chars of the still-encoded text, not decoded characters.
     */
    public static ReturnParameter decode(String utf8) {
        ReturnParameter returnParameter = new ReturnParameter();
        int currIndex = 0;
        String state = utf8.substring(currIndex, currIndex + 2);
        currIndex = currIndex + 2;
        Integer stateLen = Integer.valueOf(state.trim());
        returnParameter.state = utf8.substring(currIndex, currIndex + stateLen);
        currIndex = currIndex + stateLen;
        String sql = utf8.substring(currIndex, currIndex + 8);
        currIndex = currIndex + 8;
        Integer sqlLen = Integer.valueOf(sql.trim());
        // A zero length skips the payload and leaves the field null; before, after and sqlType
        // follow the same rule.
        if (sqlLen != 0) {
            returnParameter.targetSql = decodeUtf8(utf8.substring(currIndex, currIndex + sqlLen), returnParameter);
            currIndex = currIndex + sqlLen;
        }
        String mesage = utf8.substring(currIndex, currIndex + 8);
        currIndex = currIndex + 8;
        Integer messageLen = Integer.valueOf(mesage.trim());
        // Unlike the other text fields, message is decoded even at length zero, so it comes back
        // as an empty string rather than null.
        returnParameter.message = decodeUtf8(utf8.substring(currIndex, currIndex + messageLen), returnParameter);
        currIndex = currIndex + messageLen;
        String autoIncrementColumnIndex = utf8.substring(currIndex, currIndex + 2);
        currIndex = currIndex + 2;
        // The auto-increment index and column count are themselves 2-character numbers with no
        // payload after them, e.g. " 3" trims to 3.
        returnParameter.autoIncrementColumnIndex = Integer.valueOf(autoIncrementColumnIndex.trim());
        String columnCountSum = utf8.substring(currIndex, currIndex + 2);
        currIndex = currIndex + 2;
        returnParameter.columnCountSum = Integer.valueOf(columnCountSum.trim());
        String before = utf8.substring(currIndex, currIndex + 8);
        currIndex = currIndex + 8;
        Integer beforeLen = Integer.valueOf(before.trim());
        if (beforeLen != 0) {
            returnParameter.before = decodeUtf8(utf8.substring(currIndex, currIndex + beforeLen), returnParameter);
            currIndex = currIndex + beforeLen;
        }
        String after = utf8.substring(currIndex, currIndex + 8);
        currIndex = currIndex + 8;
        Integer afterLen = Integer.valueOf(after.trim());
        if (afterLen != 0) {
            returnParameter.after = decodeUtf8(utf8.substring(currIndex, currIndex + afterLen), returnParameter);
            currIndex = currIndex + afterLen;
        }
        String sqlTypeLen = utf8.substring(currIndex, currIndex + 2);
        currIndex = currIndex + 2;
        Integer sqlTypeLenOffset = Integer.valueOf(sqlTypeLen.trim());
        if (sqlTypeLenOffset != 0) {
            returnParameter.sqlType = decodeUtf8(utf8.substring(currIndex, currIndex + sqlTypeLenOffset), returnParameter);
            currIndex = currIndex + sqlTypeLenOffset;
        }
        // The bind-variable section is optional and read only when characters remain after
        // sqlType; an 8-character prefix of 5 followed by "2,0,1" yields [2, 0, 1].
        if (currIndex < utf8.length()) {
            String bindVariableOrder = utf8.substring(currIndex, currIndex + 8);
            currIndex = currIndex + 8;
            Integer bindVariableOrderLen = Integer.valueOf(bindVariableOrder.trim());
            String bindVariables = utf8.substring(currIndex, currIndex + bindVariableOrderLen);
            //创建一个列表
            List<Integer> bindVariableOrderList = new ArrayList<>();
            for (String order : bindVariables.split(",")) {
                bindVariableOrderList.add(Integer.valueOf(order));
            }
            returnParameter.setBindVariableOrder(bindVariableOrderList);
        }
        return returnParameter;
    }

    /**
     * Payloads are URL-encoded UTF-8, so URLDecoder turns %XX sequences back into characters and
     * '+' into a space. On UnsupportedEncodingException the result's state becomes the
     * CONVERT_ERROR code and the field gets null.
     */
    private static String decodeUtf8(String s, ReturnParameter returnParameter) {
        try {
            return URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            returnParameter.state = SqlState.CONVERT_ERROR.getState();
        }
        return null;
    }




    /**
     * Compares eight fields; sourceSql, sqlType and dontCache are ignored, so results differing
     * only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReturnParameter that = (ReturnParameter) o;
        return Objects.equals(targetSql, that.targetSql) && Objects.equals(state, that.state) && Objects.equals(message, that.message) && Objects.equals(before, that.before) && Objects.equals(after, that.after) && Objects.equals(columnCountSum, that.columnCountSum) && Objects.equals(autoIncrementColumnIndex, that.autoIncrementColumnIndex) && Objects.equals(bindVariableOrder, that.bindVariableOrder);
    }

    /**
     * Hashes the same eight fields as equals so equal objects share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(targetSql, state, message, before, after, columnCountSum, autoIncrementColumnIndex, bindVariableOrder);
    }

    /**
     * Reads the 8-byte header first to learn version and total length, then copies that many bytes
     * from offset 0, header included, so the byte-array overload parses a whole frame. A version
     * mismatch throws before the length is used to size the array.
     */
    public static ReturnParameter decode(Pointer pointer) throws Exception {
        byte[] bytes = new byte[8];
        pointer.get(0, bytes, 0, 8);
        Decoder decoder = new Decoder(bytes);
        //读取版本号
        int version = decoder.readIntValue();
        //读取长度
        int length = decoder.readIntValue();

        if (version != Encoder.VERSION) {
            System.err.printf("version not match: got %d, expected %d%n", version, Encoder.VERSION);
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0006, version));
        }

        byte[] data = new byte[length];
        pointer.get(0, data, 0, length);
        return decode(data);
    }

    /**
     * Fields must be read in the writer's order: state, targetSql, message, auto-increment index,
     * column count, before, after, sqlType, the bind-variable array, then dontCache; reordering
     * any read shifts every field after it.
     */
    public static ReturnParameter decode(byte[] data) throws Exception {
        Decoder decoder = new Decoder(data);
        int version = decoder.readIntValue();
        if (version != Encoder.VERSION) {
            throw new Exception("go runtime version is not match: got" + version + ", expected " + Encoder.VERSION);
        }
        int length = decoder.readIntValue();
        // The declared length must equal the bytes actually supplied, which rejects truncated or
        // padded buffers.
        if (data.length != length) {
            throw new Exception("go runtime data length is not match: got" + data.length + ", expected " + length);
        }
        ReturnParameter returnParameter = new ReturnParameter();
        returnParameter.state = decoder.readString();
        returnParameter.targetSql = decoder.readString();
        returnParameter.message = decoder.readString();
        returnParameter.autoIncrementColumnIndex = decoder.readInt();
        returnParameter.columnCountSum = decoder.readInt();
        returnParameter.before = decoder.readString();
        returnParameter.after = decoder.readString();
        returnParameter.sqlType = decoder.readString();
        List<Integer> bindVariables = decoder.readIntArray();
        returnParameter.setBindVariableOrder(bindVariables);
        returnParameter.dontCache = decoder.readBool();
        return returnParameter;
    }

    /**
     * Strings and Integers are shared since they are immutable; only the bind-variable list is
     * copied into a new ArrayList so edits to it do not reach the original, and a null list stays
     * null.
     */
    public ReturnParameter copy() {
        ReturnParameter returnParameter = new ReturnParameter();
        returnParameter.state = state;
        returnParameter.targetSql = targetSql;
        returnParameter.message = message;
        returnParameter.autoIncrementColumnIndex =
                autoIncrementColumnIndex;
        returnParameter.columnCountSum = columnCountSum;
        returnParameter.before = before;
        returnParameter.after = after;
        returnParameter.sqlType = sqlType;
        returnParameter.sourceSql = sourceSql;
        returnParameter.bindVariableOrder = bindVariableOrder;
        if (bindVariableOrder != null) {
            returnParameter.bindVariableOrder = new ArrayList<>(bindVariableOrder);
        }
        returnParameter.dontCache = dontCache;
        return returnParameter;
    }

    public String getSourceSql() {
        return this.sourceSql;
    }

    public String getTargetSql() {
        return this.targetSql;
    }

    public String getState() {
        return this.state;
    }

    public String getMessage() {
        return this.message;
    }

    public String getBefore() {
        return this.before;
    }

    public String getAfter() {
        return this.after;
    }

    public Integer getColumnCountSum() {
        return this.columnCountSum;
    }

    public Integer getAutoIncrementColumnIndex() {
        return this.autoIncrementColumnIndex;
    }

    public List<Integer> getBindVariableOrder() {
        return this.bindVariableOrder;
    }

    public String getSqlType() {
        return this.sqlType;
    }

    public boolean isDontCache() {
        return this.dontCache;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public void setTargetSql(String targetSql) {
        this.targetSql = targetSql;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBefore(String before) {
        this.before = before;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public void setColumnCountSum(Integer columnCountSum) {
        this.columnCountSum = columnCountSum;
    }

    public void setAutoIncrementColumnIndex(Integer autoIncrementColumnIndex) {
        this.autoIncrementColumnIndex = autoIncrementColumnIndex;
    }

    public void setBindVariableOrder(List<Integer> bindVariableOrder) {
        this.bindVariableOrder = bindVariableOrder;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public void setDontCache(boolean dontCache) {
        this.dontCache = dontCache;
    }

    @Override
    public String toString() {
        return "ReturnParameter(sourceSql=" + this.getSourceSql() + ", targetSql=" + this.getTargetSql() + ", state=" + this.getState() + ", message=" + this.getMessage() + ", before=" + this.getBefore() + ", after=" + this.getAfter() + ", columnCountSum=" + this.getColumnCountSum() + ", autoIncrementColumnIndex=" + this.getAutoIncrementColumnIndex() + ", bindVariableOrder=" + this.getBindVariableOrder() + ", sqlType=" + this.getSqlType() + ", dontCache=" + this.isDontCache() + ")";
    }
}
