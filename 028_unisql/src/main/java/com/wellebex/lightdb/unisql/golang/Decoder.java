/*
 * Reads back, in write order, the tagged values that Encoder produces, from one in-memory byte
 * stream whose position is shared by all read methods. Each value starts with a 4-byte
 * little-endian tag whose top 4 bits hold a type code from Encoder and whose low 28 bits hold a
 * length where one applies. Every typed reader checks that code first and throws IOException on a
 * mismatch or a short read. The caller must first consume the 8-byte header (version, then total
 * length) with readIntValue, as main does, and then call readers in the same order the values were
 * written.
 */
package com.wellebex.lightdb.unisql.golang;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Decoder {
    private InputStream inputStream;

    public Decoder(byte[] data) {
        inputStream = new ByteArrayInputStream(data);
    }

    public int readIntValue() throws IOException {
        byte[] bytes = new byte[4];
        int length = inputStream.read(bytes);
        if (length != 4) {
            throw new IOException("read int value error");
        }
        // Assembles the bytes little-endian, lowest byte first: bytes 01 02 00 00 give 0x0201 =
        // 513, and FF FF FF FF gives -1.
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }
    public int readInt() throws IOException {
        // tag: type in the high 4 bits, length in the low 28 bits
        int num = readIntValue();
        // Arithmetic shift of the tag: an INT tag 0x10000000 gives 1, and the low 28 bits drop
        // away.
        int type = num >> 28;
        if (type != Encoder.INT) {
            throw new IOException("type not int");
        }
        // The INT payload is a second 4-byte word, and the length bits of the tag are not used.
        return readIntValue();
    }

    public String readString() throws IOException {
        int num = readIntValue();
        int type = num >> 28;
        if (type != Encoder.STRING) {
            throw new IOException("type not string");
        }
        // Keeps the low 28 bits as the UTF-8 byte count, so tag 0x20000009 means 9 bytes follow,
        // as for "124afqwer".
        int length = num & 0xfffffff;
        // Returns before reading, so an empty string consumes only its 4-byte tag.
        if (length == 0) {
            return "";
        }
        byte[] bytes = new byte[length];
        int readLength = inputStream.read(bytes);
        if (readLength != length) {
            throw new IOException("read string value error");
        }
        // The length counts encoded bytes, not characters, so multi-byte characters decode
        // correctly only when the whole span was read.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean readBool() throws IOException {
        int num = readIntValue();
        int type = num >> 28;
        if (type != Encoder.BOOL) {
            throw new IOException("type not bool");
        }
        // The payload is one byte; read() returns -1 at end of stream, which fails the 0/1 check
        // below.
        int v = inputStream.read();
        if (v != 0 && v != 1) {
            throw new IOException("bool value error");
        }
        return v == 1;
    }

    public List<Integer> readIntArray() throws IOException {
        int num = readIntValue();
        int type = num >> 28;
        if (type != Encoder.INT_ARRAY) {
            throw new IOException("type is not int array");
        }
        // Here the low 28 bits give an element count, and each element is one 4-byte word read
        // below.
        int length = num & 0xfffffff;
        if (length == 0) {
            return new ArrayList<>();
        }
        List<Integer> intArray = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            intArray.add(readIntValue());
        }
        return intArray;
    }

    public long readInt64() throws IOException {
        int num = readIntValue();
        int type = num >> 28;
        if (type != Encoder.INT64) {
            throw new IOException("type is not int64");
        }
        byte[] bytes = new byte[8];
        int length = inputStream.read(bytes);
        if (length != 8) {
            throw new IOException("read int value error");
        }
        // Same little-endian order over 8 bytes; each byte is widened to long before shifting so
        // that shifts past 31 keep their bits. All-FF bytes give -1.
        return (bytes[0] & 0xff) | ((long)(bytes[1] & 0xff) << 8) | ((long)(bytes[2] & 0xff) << 16) | ((long)(bytes[3] & 0xff) << 24) | ((long)(bytes[4] & 0xff) << 32) | ((long)(bytes[5] & 0xff) << 40) | ((long)(bytes[6] & 0xff) << 48) | ((long)(bytes[7] & 0xff) << 56);
    }

    public static void main(String[] args) throws IOException {
        Encoder encoder = new Encoder();
        encoder.writeInt(Integer.MIN_VALUE);
        encoder.writeInt(Integer.MAX_VALUE);
        encoder.writeInt(-1);
        encoder.writeInt(0);
        encoder.writeInt(1);
        encoder.writeString("心有灵犀一点通abc哈哈哈我弟sdfwfwewfawefqwefasfasdf潍坊市否211搜发酵哦私发双方加强哦我IE哦为IE覅请问服务费");
        encoder.writeString("124afqwer");
        encoder.writeBool(true);
        encoder.writeString("啊是的哦覅叫哦额诶欧111啊啊啊fsdf");
        encoder.writeBool(false);
        encoder.writeInt64(Long.MIN_VALUE);
        encoder.writeInt64(Long.MAX_VALUE - 1);
        encoder.writeInt64(-1);
        encoder.writeInt64(0);
        encoder.writeInt64(1);
        encoder.writeInt64(1234567890);
        byte[] data = encoder.toByteArray();
        Decoder decoder = new Decoder(data);
        // The header must be read before any typed reader, or its first word would be taken as a
        // tag.
        int version = decoder.readIntValue();
        if (version != Encoder.VERSION) {
            throw new IOException("version not match");
        }
        // This word is the total byte count that Encoder.toByteArray patched in, header included.
        int length = decoder.readIntValue();
        System.out.printf("version: %d, length: %d\n", version, length);
        System.out.println(decoder.readInt());
        System.out.println(decoder.readInt());
        System.out.println(decoder.readInt());
        System.out.println(decoder.readInt());
        System.out.println(decoder.readInt());
        System.out.println(decoder.readString());
        System.out.println(decoder.readString());
        System.out.println(decoder.readBool());
        System.out.println(decoder.readString());
        System.out.println(decoder.readBool());

        // Checks the int64 round trip at both extremes, at -1, 0 and 1, and at an ordinary value,
        // in the order they were written.
        if (decoder.readInt64() != Long.MIN_VALUE) {
            throw new IOException("int64 not match");
        }

        long value = decoder.readInt64();

        if (value != Long.MAX_VALUE - 1) {
            throw new IOException("int64 not match");
        }

        if (decoder.readInt64() != -1) {
            throw new IOException("int64 not match");
        }

        if (decoder.readInt64() != 0) {
            throw new IOException("int64 not match");
        }

        if (decoder.readInt64() != 1) {
            throw new IOException("int64 not match");
        }

        if (decoder.readInt64() != 1234567890) {
            throw new IOException("int64 not match");
        }
    }
}
