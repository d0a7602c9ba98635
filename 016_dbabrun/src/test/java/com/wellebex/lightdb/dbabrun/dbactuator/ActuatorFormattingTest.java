/*
 * Builds actuators from an empty MultiplexJdbcConfig and a DbDialect per database type, then calls
 * buildSQL and getValueBySqlType directly with no connection. buildSQL gets the SQL, the values in
 * order and a map from zero-based position to a java.sql.Types code, and returns the SQL with each
 * ? replaced by a literal. The tests compare whole strings, so any change in spacing or format
 * fails them. getValueBySqlType reads mocked ResultSet and ResultSetMetaData with a zero-based
 * index, while the mocks are stubbed at JDBC's one-based columns, so index 0 reads column 1.
 */
package com.wellebex.lightdb.dbabrun.dbactuator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.dm.DmOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.Gaussdb500OracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbMysqlBmodeActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbPgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.kingbase.KingBaseActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.lightdb.LightdbMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.lightdb.LightdbOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.miterel.MiterelMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.mysql.MysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.ob.ObMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.ob.ObOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.oracle.Oracle19Actuator;
import com.wellebex.lightdb.dbabrun.dbactuator.oracle.OracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.postgres.PgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlPgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlPgOracleActuator;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Value formatting (bind values written into SQL) and result-set value mapping of the actuators
 * for databases that cannot run here; no data source is configured, so none connects.
 */
class ActuatorFormattingTest {

    /**
     * Shared by every actuator built here; nothing in these tests takes a connection from it.
     */
    private static final MultiplexJdbcConfig NO_DATASOURCE = new MultiplexJdbcConfig();

    private static final String SQL = "insert into t values (?, ?, ?, ?, ?)";

    /**
     * Five values for the five ? in SQL: text with a quote, an int, timestamp text, date text, and
     * the Base64 text of the bytes of hi for a BLOB.
     */
    private static final Object[] VALUES = {"O'Brien", 42, "2024-01-02 03:04:05", "2024-01-02",
            Base64.getEncoder().encodeToString("hi".getBytes(StandardCharsets.UTF_8))};

    /**
     * The keys are zero-based positions in VALUES, not JDBC parameter indexes.
     */
    private static final Map<Integer, Integer> TYPES = Map.of(0, Types.VARCHAR, 1, Types.INTEGER, 2, Types.TIMESTAMP, 3, Types.DATE, 4, Types.BLOB);

    private static DbDialect dialect(DbType type) {
        return new DbDialect(type);
    }

    @Test
    void oracleStyleActuatorsWriteOracleLiterals() {
        // All seven actuators in this list must write the same Oracle-style literals for one
        // input.
        List<AbstractActuator> actuators = List.of(
                new OracleActuator(NO_DATASOURCE, dialect(DbType.ORACLE)),
                new Oracle19Actuator(NO_DATASOURCE, dialect(DbType.ORACLE_19C)),
                new DmOracleActuator(NO_DATASOURCE, dialect(DbType.DM)),
                new ObOracleActuator(NO_DATASOURCE, dialect(DbType.OCEAN_BASE_ORACLE)),
                new GaussdbOracleActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_ORACLE)),
                new TdsqlPgOracleActuator(NO_DATASOURCE, dialect(DbType.TDSQL_PG_ORACLE)),
                new KingBaseActuator(NO_DATASOURCE, dialect(DbType.KINGBASE_ORACLE)));
        for (AbstractActuator actuator : actuators) {
            // Traced: O'Brien becomes 'O''Brien', 42 stays bare as INTEGER, the timestamp gains
            // .000 inside TO_TIMESTAMP, the date goes into TO_DATE, and the Base64 text is decoded
            // to bytes 68 69 for HEXTORAW('6869'); .as names the actuator that fails.
            assertThat(actuator.buildSQL(SQL, VALUES, TYPES)).as(actuator.getClass().getSimpleName())
                    .isEqualTo("insert into t values ('O''Brien', 42, TO_TIMESTAMP('2024-01-02 03:04:05.000', 'YYYY-MM-DD HH24:MI:SS.FF'),"
                            + " TO_DATE('2024-01-02', 'YYYY-MM-DD'), HEXTORAW('6869'))");
        }
        // an unknown type is quoted, a value that is already a conversion call is kept, raw bytes become hex
        assertThat(actuators.get(0).buildSQL("? ? ?", new Object[]{"x'y", "TO_DATE('2024-01-02', 'YYYY-MM-DD')", "AB"},
                Map.of(0, Types.OTHER, 1, Types.DATE, 2, Types.VARBINARY)))
                .isEqualTo("'x''y' TO_DATE('2024-01-02', 'YYYY-MM-DD') HEXTORAW('4142')");
    }

    @Test
    void mysqlStyleActuatorsWriteMysqlLiterals() {
        // The MySQL form doubles single quotes too, but writes timestamps through STR_TO_DATE with
        // a %Y-%m-%d %H:%i:%s mask and no fraction.
        assertThat(new GaussdbMysqlActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_MYSQL)).buildSQL("? ?",
                new Object[]{"it's", "2024-01-02 03:04:05"}, Map.of(0, Types.VARCHAR, 1, Types.TIMESTAMP)))
                .isEqualTo("'it''s' STR_TO_DATE('2024-01-02 03:04:05', '%Y-%m-%d %H:%i:%s')");
        // Here 7 stays bare as BIGINT and a'b becomes 'a''b' for each of these three actuators.
        for (AbstractActuator actuator : List.of(new ObMysqlActuator(NO_DATASOURCE, dialect(DbType.OCEAN_BASE_MYSQL)),
                new MiterelMysqlActuator(NO_DATASOURCE, dialect(DbType.MITEREL_MYSQL)),
                new TdsqlMysqlActuator(NO_DATASOURCE, dialect(DbType.TDSQL_MYSQL)))) {
            // positions without a type are written as VARCHAR
            assertThat(actuator.buildSQL("? = ?", new Object[]{7, "a'b"}, Map.of(0, Types.BIGINT)))
                    .as(actuator.getClass().getSimpleName()).isEqualTo("7 = 'a''b'");
        }
    }

    @Test
    void timestampsKeepTheirTime() {
        // The text .5 is padded to .500, and a Timestamp built from .123 prints the same as the
        // text .123.
        OracleActuator oracle = new OracleActuator(NO_DATASOURCE, dialect(DbType.ORACLE));
        // fractions of any length keep their milliseconds, in text and in Timestamp values
        assertThat(oracle.buildSQL("? ? ?", new Object[]{"2024-01-02 03:04:05.123", "2024-01-02 03:04:05.5",
                Timestamp.valueOf("2024-01-02 03:04:05.123")}, Map.of(0, Types.TIMESTAMP, 1, Types.TIMESTAMP, 2, Types.TIMESTAMP)))
                .isEqualTo("TO_TIMESTAMP('2024-01-02 03:04:05.123', 'YYYY-MM-DD HH24:MI:SS.FF')"
                        + " TO_TIMESTAMP('2024-01-02 03:04:05.500', 'YYYY-MM-DD HH24:MI:SS.FF')"
                        + " TO_TIMESTAMP('2024-01-02 03:04:05.123', 'YYYY-MM-DD HH24:MI:SS.FF')");
        // a date value keeps its time of day in the MySQL datetime format
        assertThat(new GaussdbMysqlActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_MYSQL)).buildSQL("?",
                new Object[]{new java.util.Date(Timestamp.valueOf("2024-01-02 03:04:05").getTime())}, Map.of(0, Types.TIMESTAMP)))
                .isEqualTo("STR_TO_DATE('2024-01-02 03:04:05', '%Y-%m-%d %H:%i:%s')");
    }

    @Test
    void nullIntegersReadAsEmpty() throws Exception {
        // wasNull answers true for every read, and unstubbed getInt and getLong return Mockito's
        // default 0, which must still come out as an empty string rather than 0.
        ResultSetMetaData meta = mock(ResultSetMetaData.class);
        ResultSet rs = mock(ResultSet.class);
        when(meta.getColumnType(1)).thenReturn(Types.INTEGER);
        when(meta.getColumnType(2)).thenReturn(Types.BIGINT);
        when(rs.wasNull()).thenReturn(true);

        // Every actuator here must give an empty value for a null INTEGER at index 0 and a null
        // BIGINT at index 1.
        for (AbstractActuator actuator : List.of(new OracleActuator(NO_DATASOURCE, dialect(DbType.ORACLE)),
                new Oracle19Actuator(NO_DATASOURCE, dialect(DbType.ORACLE_19C)),
                new DmOracleActuator(NO_DATASOURCE, dialect(DbType.DM)),
                new ObOracleActuator(NO_DATASOURCE, dialect(DbType.OCEAN_BASE_ORACLE)),
                new ObMysqlActuator(NO_DATASOURCE, dialect(DbType.OCEAN_BASE_MYSQL)),
                new GaussdbOracleActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_ORACLE)),
                new Gaussdb500OracleActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB500_ORACLE)),
                new GaussdbMysqlActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_MYSQL)),
                new GaussdbMysqlBmodeActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_MYSQL_B)),
                new GaussdbPgActuator(NO_DATASOURCE, dialect(DbType.GAUSSDB_PG)),
                new KingBaseActuator(NO_DATASOURCE, dialect(DbType.KINGBASE_ORACLE)),
                new LightdbMysqlActuator(NO_DATASOURCE, dialect(DbType.LIGHTDB_MYSQL)),
                new LightdbOracleActuator(NO_DATASOURCE, dialect(DbType.LIGHTDB_ORACLE)),
                new MiterelMysqlActuator(NO_DATASOURCE, dialect(DbType.MITEREL_MYSQL)),
                new MysqlActuator(NO_DATASOURCE, dialect(DbType.MYSQL)),
                new PgActuator(NO_DATASOURCE, dialect(DbType.POSTGRESQL)),
                new TdsqlPgActuator(NO_DATASOURCE, dialect(DbType.TDSQL_PG)),
                new TdsqlPgOracleActuator(NO_DATASOURCE, dialect(DbType.TDSQL_PG_ORACLE)))) {
            String name = actuator.getClass().getSimpleName();
            assertThat(actuator.getValueBySqlType(rs, meta, 0)).as(name).isEmpty();
            assertThat(actuator.getValueBySqlType(rs, meta, 1)).as(name).isEmpty();
        }
    }

    @Test
    void oracleResultValuesAreNormalised() throws Exception {
        ResultSetMetaData meta = mock(ResultSetMetaData.class);
        ResultSet rs = mock(ResultSet.class);
        // Traced below: NUMERIC 1.500 loses its trailing zeros to 1.5, a null VARCHAR becomes
        // empty, and DOUBLE 2.50 prints as 2.5.
        when(meta.getColumnType(1)).thenReturn(Types.NUMERIC);
        when(rs.getBigDecimal(1)).thenReturn(new BigDecimal("1.500"));
        when(meta.getColumnType(2)).thenReturn(Types.TIMESTAMP);
        // The instant is 03:04:05.006 UTC, which reads 11:04:05.006 at +08:00, as the last check
        // expects.
        when(rs.getTimestamp(2)).thenReturn(Timestamp.from(Instant.parse("2024-01-02T03:04:05.006Z")));
        when(meta.getColumnType(3)).thenReturn(Types.VARCHAR);
        when(rs.getString(3)).thenReturn(null);
        when(meta.getColumnType(4)).thenReturn(Types.DOUBLE);
        when(rs.getDouble(4)).thenReturn(2.50);

        // Index 1, the timestamp, is left out of this loop and checked for OracleActuator alone.
        for (AbstractActuator actuator : List.of(new OracleActuator(NO_DATASOURCE, dialect(DbType.ORACLE)),
                new DmOracleActuator(NO_DATASOURCE, dialect(DbType.DM)))) {
            String name = actuator.getClass().getSimpleName();
            assertThat(actuator.getValueBySqlType(rs, meta, 0)).as(name).isEqualTo("1.5");
            assertThat(actuator.getValueBySqlType(rs, meta, 2)).as(name).isEmpty();
            assertThat(actuator.getValueBySqlType(rs, meta, 3)).as(name).isEqualTo("2.5");
        }
        // timestamps are shown at +08:00
        assertThat(new OracleActuator(NO_DATASOURCE, dialect(DbType.ORACLE)).getValueBySqlType(rs, meta, 1))
                .isEqualTo("2024-01-02 11:04:05.006 +08:00");
    }
}
