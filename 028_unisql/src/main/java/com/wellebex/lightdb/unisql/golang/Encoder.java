/*
 * Builds a little-endian byte buffer of tagged values for Decoder to read. The constructor writes
 * an 8-byte header: the version, then a zero placeholder. Each write method then appends a 4-byte
 * tag of type code and length, followed by its payload. toByteArray copies the buffer and writes
 * its total size into header bytes 4 to 7.
 */
package com.wellebex.lightdb.unisql.golang;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Encoder {
    /**
     * Type codes sit in the top 4 bits of a tag; Decoder reads them with a signed shift, so they
     * match only while below 8.
     */
    protected static final int INT = 1;
    protected static final int STRING = 2;
    protected static final int BOOL = 3;
    protected static final int NULL = 4;
    protected static final int INT_ARRAY = 5;
    protected static final int INT64 = 6;
    protected static final int VERSION = 250201;
    private ByteArrayOutputStream outputStream;

    public Encoder() {
        outputStream = new ByteArrayOutputStream();
        // header: version, then a total length placeholder filled in by toByteArray
        writeIntValue(VERSION);
        writeIntValue(0);
    }

    public void writeInt(int value) {
        int tag = (INT << 28);
        writeIntValue(tag);
        writeIntValue(value);
    }

    /**
     * For example, VERSION 250201 = 0x0003D159 is written as bytes 59 D1 03 00.
     */
    private void writeIntValue(int value) {
        outputStream.write(value & 0xff);
        outputStream.write((value >> 8) & 0xff);
        outputStream.write((value >> 16) & 0xff);
        outputStream.write((value >> 24) & 0xff);
    }

    /**
     * A null carries only its tag, with no payload.
     */
    public void writeNull() {
        int tag = (NULL << 28);
        writeIntValue(tag);
    }

    public void writeString(String value) throws IOException {
        if (value == null) {
            writeNull();
            return;
        }
        byte[] byteValue = value.getBytes(StandardCharsets.UTF_8);
        // The byte count must fit in 28 bits, or it would spill into the type bits.
        if (byteValue.length > 0xfffffff) {
            throw new IllegalArgumentException("String length exceeds maximum value");
        }
        int tag = (STRING << 28) | byteValue.length;
        writeIntValue(tag);
        outputStream.write(byteValue);
    }

    public void writeBool(boolean value) {
        int tag = (BOOL << 28);
        writeIntValue(tag);
        outputStream.write(value ? 1 : 0);
    }

    public void writeInt64(long value) {
        int tag = (INT64 << 28);
        writeIntValue(tag);
        outputStream.write((int) (value & 0xff));
        outputStream.write((int) (value >> 8) & 0xff);
        outputStream.write((int) (value >> 16) & 0xff);
        outputStream.write((int) (value >> 24) & 0xff);
        outputStream.write((int) (value >> 32) & 0xff);
        outputStream.write((int) (value >> 40) & 0xff);
        outputStream.write((int) (value >> 48) & 0xff);
        outputStream.write((int) (value >> 56) & 0xff);
    }

    public byte[] toByteArray() {
        // ByteArrayOutputStream returns a copy, so patching it leaves the buffer's own placeholder
        // at zero and each call recomputes the size.
        byte[] data = outputStream.toByteArray();
        if (data.length < 8) {
            throw new IllegalArgumentException("Data length is less than 8");
        }
        // Stores the size little-endian; a header plus one writeInt gives 8 + 8 = 16, so byte 4
        // becomes 16.
        data[4] = (byte) (data.length & 0xff);
        data[5] = (byte) ((data.length >> 8) & 0xff);
        data[6] = (byte) ((data.length >> 16) & 0xff);
        data[7] = (byte) ((data.length >> 24) & 0xff);
        return data;
    }
}
