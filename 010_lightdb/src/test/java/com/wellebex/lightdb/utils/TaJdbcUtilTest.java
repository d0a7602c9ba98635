/*
 * Round-trips data through TaJdbcUtil against a local MySQL-protocol server: resultSet2Csv writes
 * a query's rows to a file, csv2Table binds each field by the given JDBC type into a prepared
 * insert, resultSet2HashMapList reads rows back as maps, and parameterFromHashMapList binds map
 * values into a statement. Each test opens one connection and uses temporary tables, which exist
 * only on that connection and vanish when it closes, so every step of a test must run on that one
 * connection.
 */
package com.wellebex.lightdb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.base.TaException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A table exported to CSV and loaded back into another table, against the local MariaDB (the utility's MySQL path).
 */
class TaJdbcUtilTest {

    /**
     * JUnit supplies a fresh directory for each test to hold its CSV files and deletes it
     * afterwards.
     */
    @TempDir
    Path dir;

    private static Connection connect() {
        return TaJdbcUtil.getConnection("com.mysql.cj.jdbc.Driver", "127.0.0.1:3306/mysql", "root", "");
    }

    @Test
    void tableToCsvAndBack() throws Exception {
        String csv = dir.resolve("fund.csv").toString();
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.execute("create temporary table t_fund_src (fund_code varchar(6), share_count bigint, nav decimal(10,4), trade_date date)");
            st.execute("insert into t_fund_src values ('000001', 100, 1.2345, '2024-02-29'), ('000002', 7, 2.0000, '2024-03-01')");
            st.execute("create temporary table t_fund_dst like t_fund_src");
            // date_format turns the date into yyyyMMdd text, so the CSV holds 20240229 rather than
            // a dashed date.
            try (ResultSet rs = st.executeQuery("select fund_code, share_count, nav, date_format(trade_date, '%Y%m%d') as d from t_fund_src order by 1")) {
                TaJdbcUtil.resultSet2Csv(rs, csv, false, false);
            }
            // With these flags the file holds just the two data lines, with no header line and no
            // quotes around plain values.
            assertEquals(Arrays.asList("000001,100,1.2345,20240229", "000002,7,2.0000,20240301"), Files.readAllLines(dir.resolve("fund.csv")));
            try (PreparedStatement insert = con.prepareStatement("insert into t_fund_dst values (?, ?, ?, ?)")) {
                // The type array is positional, one entry per CSV field and placeholder; DATE
                // turns the text 20240229 back into the date 2024-02-29.
                TaJdbcUtil.csv2Table(csv, "t_fund_dst", insert, new int[]{Types.VARCHAR, Types.BIGINT, Types.NUMERIC, Types.DATE}, null);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery("select * from t_fund_dst order by fund_code")) {
                // Passing true maps column names to camel case, hence fund_code read as fundCode
                // and trade_date as tradeDate.
                TaJdbcUtil.resultSet2HashMapList(rs, rows, true);
            }
            assertEquals(2, rows.size());
            assertEquals("000002", rows.get(1).get("fundCode"));
            // compareTo ignores scale, so the check holds whatever scale the driver gives the
            // decimal.
            assertEquals(0, new java.math.BigDecimal("1.2345").compareTo((java.math.BigDecimal) rows.get(0).get("nav")));
            assertEquals(java.sql.Date.valueOf("2024-02-29"), rows.get(0).get("tradeDate"));
        }
    }

    @Test
    void textWithCommaQuoteOrLineBreakLoadsBackWhole() throws Exception {
        String csv = dir.resolve("cust.csv").toString();
        // A comma, embedded double quotes and a line break are each characters a CSV writer must
        // quote or escape for the field to load back as one value.
        String address = "Room 5, \"Block\" A\nShanghai";
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.execute("create temporary table t_cust_src (cust_no varchar(6), address varchar(40), remark varchar(10))");
            st.execute("insert into t_cust_src values ('000001', '" + address + "', '')");
            st.execute("create temporary table t_cust_dst like t_cust_src");
            try (ResultSet rs = st.executeQuery("select * from t_cust_src")) {
                TaJdbcUtil.resultSet2Csv(rs, csv, false, false);
            }
            try (PreparedStatement insert = con.prepareStatement("insert into t_cust_dst values (?, ?, ?)")) {
                TaJdbcUtil.csv2Table(csv, "t_cust_dst", insert, new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR}, null);
            }
            try (ResultSet rs = st.executeQuery("select address, remark from t_cust_dst")) {
                assertTrue(rs.next());
                assertEquals(address, rs.getString(1));
                // The empty remark must come back as an empty string, not as null.
                assertEquals("", rs.getString(2));
            }
        }
    }

    @Test
    void shortAndNullBigintValuesAreBound() throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("vol", (short) 7);
        row.put("amount", null);
        // Insertion order, vol then amount, matches the two placeholders of the insert below.
        Map<String, Integer> jdbcTypes = new LinkedHashMap<>();
        jdbcTypes.put("vol", Types.INTEGER);
        jdbcTypes.put("amount", Types.BIGINT);
        try (Connection con = connect(); Statement st = con.createStatement()) {
            st.execute("create temporary table t_share (vol int, amount bigint)");
            try (PreparedStatement insert = con.prepareStatement("insert into t_share values (?, ?)")) {
                // The short 7 is bound into an INTEGER column and the null into a BIGINT one; the
                // rows go into the statement's batch, so executeBatch is what writes them.
                TaJdbcUtil.parameterFromHashMapList(Collections.singletonList(row), jdbcTypes, insert);
                insert.executeBatch();
            }
            try (ResultSet rs = st.executeQuery("select vol, amount from t_share")) {
                assertTrue(rs.next());
                assertEquals(7, rs.getInt(1));
                assertNull(rs.getObject(2));
            }
        }
    }

    @Test
    void unsupportedColumnTypeIsRefused() throws Exception {
        try (Connection con = connect(); Statement st = con.createStatement();
             ResultSet rs = st.executeQuery("select cast(1 as double) as flag")) {
            // A double column has no handling in resultSet2Csv, so writing it must throw
            // UnsupportedOperationException.
            assertThrows(UnsupportedOperationException.class,
                    () -> TaJdbcUtil.resultSet2Csv(rs, dir.resolve("x.csv").toString(), true, false));
        }
    }
}
