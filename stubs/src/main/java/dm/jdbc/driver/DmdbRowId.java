/*
 * Stand-in for the DM (Dameng) JDBC driver's dm.jdbc.driver.DmdbRowId in the driver version the ETL engine (003
 * ImportWorker) was written against, which had a public (long, ?, ?) constructor; the DmJdbcDriver18 jars on Maven
 * Central only have a protected DmdbRowId(byte[]). It carries the row id number as its bytes.
 * Note: it shares its name with the class in DmJdbcDriver18; a program needing the real DM driver must not
 * also put this stand-in first on its classpath.
 */
package dm.jdbc.driver;

import java.nio.ByteBuffer;
import java.sql.RowId;

public class DmdbRowId implements RowId {

    private final long value;

    public DmdbRowId(long value, Object epno, Object partno) {
        this.value = value;
    }

    @Override
    public byte[] getBytes() {
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DmdbRowId && ((DmdbRowId) obj).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
