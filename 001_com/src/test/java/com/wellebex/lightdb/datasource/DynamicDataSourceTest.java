/*
 * Runs each test against a small Spring context and picks the database by putting a source name
 * into DBContextHolder before using the routing data source. Tests then check which database
 * answered, or how the services and the aspect leave that name. The name is the state all tests
 * share, so clear() resets it after each test. The test properties fix hash sharding over sources
 * 0 to 1, which gives the shard test two sources. Free SQL, shard lookup, existing-row lookup,
 * MariaDB temporary tables and tenant TA data each get their own case.
 */
package com.wellebex.lightdb.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.model.UniversalQuery;
import com.wellebex.lightdb.base.query.UniversalQueryService;
import com.wellebex.lightdb.base.query.UniversalQueryServiceImpl;
import com.wellebex.lightdb.biz.base.service.TAInfoServiceImpl;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.common.MysqlMapper;
import com.wellebex.lightdb.common.OracleMapper;
import com.wellebex.lightdb.common.impl.DynamicSqlMapperImpl;
import com.wellebex.lightdb.common.impl.MysqlMapperImpl;
import com.wellebex.lightdb.common.impl.OracleMapperImpl;
import com.wellebex.lightdb.tabase.meta.model.BizTaInfo;
import com.wellebex.lightdb.tabase.meta.model.TAInfo;
import com.wellebex.lightdb.config.BaseServiceAppConfig;
import com.wellebex.lightdb.datasource.util.ShardingUtil;
import com.wellebex.lightdb.rest.EnvController;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The dynamic data sources from jrescloud.properties ("default" on the local PostgreSQL, "batch"
 * on the local MariaDB), switching by DBContextHolder and DataSourceAspect, and free SQL with
 * paging through UniversalQueryServiceImpl and its MyBatis mapper, and the shard lookup of
 * EnvController (/getTargetShardDb); the TA information of a tenant (TAInfoServiceImpl); the
 * existing-row lookup (DynamicSqlMapperImpl) and the temporary table of MysqlMapperImpl.
 */
@SpringBootTest(classes = DynamicDataSourceTest.Config.class)
@TestPropertySource(locations = "classpath:jrescloud.properties", properties = {
        "dyn.spring.shardingStrategy=hash", "dyn.spring.shardingDataSourceStart=0", "dyn.spring.shardingDataSourceEnd=1"})
class DynamicDataSourceTest {

    // Builds the context only from the listed imports plus placeholder resolution. Class-based
    // proxies let aspect-wrapped beans still be injected by their concrete type, as taInfoService
    // is.
    @Configuration
    @EnableAspectJAutoProxy(proxyTargetClass = true)
    @EnableConfigurationProperties
    @ImportAutoConfiguration(PropertyPlaceholderAutoConfiguration.class)
    @Import({BaseConfig.class, ConfigPasswordEncryptor.class, SpringContextHolder.class, BaseServiceAppConfig.class, UniversalQueryServiceImpl.class,
            ShardingUtil.class, EnvController.class, TAInfoServiceImpl.class, OracleMapperImpl.class, MysqlMapperImpl.class,
            DynamicSqlMapperImpl.class})
    static class Config {
    }

    // Serves PostgreSQL or MariaDB depending on the name DBContextHolder holds when a connection
    // is taken, as switchesBetweenConfiguredDataSources shows.
    @Autowired
    @Qualifier(DynamicDataSourceRegister.TARGET_DATA_SOURCE)
    private DataSource targetDataSource;

    @Autowired
    private UniversalQueryService universalQueryService;

    @Autowired
    private EnvController envController;

    @Autowired
    private DynamicDataSourceConfig config;

    @Autowired
    private TAInfoServiceImpl taInfoService;

    @Autowired
    private OracleMapper oracleMapper;

    @Autowired
    private MysqlMapper mysqlMapper;

    // Called directly in one test to open an outer advised level by hand.
    @Autowired
    private DataSourceAspect dataSourceAspect;

    @Autowired
    private DynamicSqlMapper dynamicSqlMapper;

    // Without this, a name set in one test would carry into the next test run on the same thread.
    @AfterEach
    void clear() {
        DBContextHolder.clearTargetDataSource();
    }

    // Both databases accept "select version()" and return a string naming the product, so the
    // answer shows which source served the call.
    private String product() {
        return new JdbcTemplate(targetDataSource).queryForObject("select version()", String.class);
    }

    @Test
    void switchesBetweenConfiguredDataSources() {
        DBContextHolder.setTargetDataSource("default");
        assertTrue(product().contains("PostgreSQL"));
        DBContextHolder.setTargetDataSource("batch");
        assertTrue(product().contains("MariaDB"));
    }

    @Test
    void unknownDataSourceNameIsRefused() {
        // Setting an unknown name succeeds; the failure only comes when a connection is requested.
        DBContextHolder.setTargetDataSource("nosuchsource");
        Exception e = assertThrows(CannotGetJdbcConnectionException.class, this::product);
        // The cause of the wrapping exception carries the unknown name.
        assertTrue(e.getCause().getMessage().contains("nosuchsource"));
    }

    @Test
    void serviceCallRunsOnDefaultAndKeepsAPresetSource() {
        // No page number means NO_PAGE, so the whole result comes back in one list.
        UniversalQuery query = query("select version() as v", null);
        // nothing set: the aspect picks "default"
        assertTrue(value(universalQueryService.queryUniversalResult(query)).contains("PostgreSQL"));
        // set before the call: the aspect keeps it, and resets to "default" afterwards
        DBContextHolder.setTargetDataSource("batch");
        assertTrue(value(universalQueryService.queryUniversalResult(query)).contains("MariaDB"));
        // The preset "batch" served the call but is not restored; compare the nested case below.
        assertEquals("default", DBContextHolder.getTargetDataSource());
    }

    @Test
    void innerServiceCallLeavesTheOuterMethodOnItsSource() {
        DBContextHolder.setTargetDataSource("batch");
        // The join point is passed as null, so both advice methods must work without one.
        dataSourceAspect.before(null); // an outer matched method entered with "batch" set
        try {
            universalQueryService.queryUniversalResult(query("select version() as v", null));
            // With an outer level open, the inner call's advice leaves "batch" in place instead of
            // resetting to "default".
            assertEquals("batch", DBContextHolder.getTargetDataSource());
        } finally {
            // Closes the outer level even when the assertion fails, so no open level is left for
            // later tests.
            dataSourceAspect.after(null);
        }
    }

    @Test
    void lookupOnANamedSourceLeavesTheThreadOnItsSource() throws Exception {
        DBContextHolder.setTargetDataSource("default");
        // The source is named per call here; the query result is ignored and only the caller's
        // name afterwards is checked.
        oracleMapper.selectExistUserObjectByNameType("batch", "T", "TABLE");
        assertEquals("default", DBContextHolder.getTargetDataSource());
        mysqlMapper.selectExistTable("batch", "T");
        assertEquals("default", DBContextHolder.getTargetDataSource());
    }

    @Test
    void existingRowsAreFoundByStringKeys() throws Exception {
        DBContextHolder.setTargetDataSource("default");
        JdbcTemplate jdbc = new JdbcTemplate(targetDataSource);
        // The nanoTime suffix keeps table names apart when runs share the database.
        String table = "t_exist_" + System.nanoTime();
        jdbc.execute("create table " + table + " (code varchar(10))");
        try {
            jdbc.update("insert into " + table + " values ('a'), ('b')");
            // The keys are maps of column to string value; "x" has no row, so only "a" comes back.
            List<Map<String, Object>> found = dynamicSqlMapper.selectExistData("default", table, List.of(Map.of("code", "a"), Map.of("code", "x")));
            assertEquals("a", found.get(0).get("code"));
            assertEquals(1, found.size());
        } finally {
            // Dropped in finally so a failed assertion leaves no table behind.
            jdbc.execute("drop table " + table);
        }
    }

    @Test
    void mysqlTempTableKeepsDecimalDoubleSmallintAndTextColumns() throws Exception {
        DBContextHolder.setTargetDataSource("batch");
        String table = "t_temp_" + System.nanoTime();
        // LinkedHashMap keeps the columns in the order they are put.
        Map<String, Integer> columns = new LinkedHashMap<>();
        columns.put("amount", Types.DECIMAL);
        columns.put("ratio", Types.DOUBLE);
        columns.put("n", Types.SMALLINT);
        columns.put("note", Types.LONGVARCHAR);
        // The same connection creates and fills the table because a MariaDB temporary table is
        // only visible to the session that created it.
        try (Connection conn = targetDataSource.getConnection(); Statement st = conn.createStatement()) {
            mysqlMapper.createTempByFields(conn, table, columns);
            try {
                st.execute("insert into " + table + " (amount, ratio, n, note) values (1.25, 0.5, 3, 'x')");
                ResultSet rs = st.executeQuery("select amount, ratio, n, note from " + table);
                rs.next();
                // stripTrailingZeros lets a DECIMAL read back as 1.2500 still compare as 1.25,
                // giving "1.25|0.5|3|x".
                assertEquals("1.25|0.5|3|x", rs.getBigDecimal(1).stripTrailingZeros() + "|" + rs.getDouble(2) + "|" + rs.getInt(3) + "|" + rs.getString(4));
            } finally {
                // Runs before the connection closes, while the temporary table still exists in
                // this session.
                st.execute("drop temporary table if exists " + table);
            }
        }
    }

    @Test
    void freeSqlIsPaged() {
        // Page 2 of size 10 over 25 rows: count is 25, the page holds rows 11 to 20, so the first
        // n is 11. Nothing is set, so the PostgreSQL-only generate_series runs on "default".
        ResultModel<List<Map<String, Object>>> result = universalQueryService.queryUniversalResult(
                query("select g as n from generate_series(1, 25) g order by g", 2));
        assertEquals(25L, result.getCount());
        assertEquals(10, result.getData().size());
        assertEquals(11, ((Number) result.getData().get(0).get("n")).intValue());
    }

    @Test
    void emptySqlIsRefused() {
        // A blank SQL text is rejected with IllegalArgumentException rather than sent to the
        // database.
        assertThrows(IllegalArgumentException.class, () -> universalQueryService.queryUniversalResult(query(" ", 1)));
    }

    @Test
    void shardOfAnIdIsFoundByItsHash() throws Exception {
        // Loads the configured sources into ShardingUtil before the controller is called; the test
        // properties give it two.
        ShardingUtil.initShardingDataSources(config.getDatasources());
        // Standalone MockMvc calls the controller without a servlet container or the rest of the
        // web layer.
        MockMvc mvc = MockMvcBuilders.standaloneSetup(envController).build();
        // "13" hashes to 13, and 13 % 2 picks the second configured source
        mvc.perform(get("/getTargetShardDb").param("id", "13")).andExpect(jsonPath("$.data.name").value("batch"));
        // An id containing a letter is also resolved, here to the first source.
        mvc.perform(get("/getTargetShardDb").param("id", "A4")).andExpect(jsonPath("$.data.name").value("default"));
        // An empty id is answered with error code SP-1045 in the body instead of a shard.
        mvc.perform(get("/getTargetShardDb").param("id", "")).andExpect(jsonPath("$.code").value("SP-1045"));
    }

    @Test
    void taInformationOfATenant() {
        DBContextHolder.setTargetDataSource("default");
        JdbcTemplate jdbc = new JdbcTemplate(targetDataSource);
        // Runs the base PostgreSQL schema script on "default" before rows are inserted.
        new org.springframework.jdbc.datasource.init.ResourceDatabasePopulator(
                new org.springframework.core.io.ClassPathResource("db/lightdb-base-postgresql.sql")).execute(targetDataSource);
        // A fresh tenant code keeps this test's rows apart from other data and lets the cleanup
        // delete them by tenant.
        String tenant = "t" + System.nanoTime();
        // Code "02" is inserted first with status 1, and "01" second with status 0.
        jdbc.update("insert into tbiz_tainfo (tenant_code, ta_code, ta_name, sys_date, ta_status) values (?, '02', 'TA two', '20240102', 1), (?, '01', 'TA one', '20240101', 0)", tenant, tenant);
        try {
            TAInfo example = new TAInfo();
            example.setTenantCode(tenant);
            List<TAInfo> all = taInfoService.selectAllTAInfo(example);
            assertEquals(2, all.size());
            // "TA one" (code 01) comes first though inserted second, so the list is not in
            // insertion order.
            assertEquals("TA one", all.get(0).getTaName());
            example.setStatus(1);
            // With status 1 set, only the "02" row matches.
            assertEquals("02", taInfoService.findTAInfosAndStatus(example).get(0).getTaCode());

            BizTaInfo change = new BizTaInfo();
            change.setTenantCode(tenant);
            change.setTaCode("01");
            change.setTaName("TA first");
            // Code "0" marks a successful update.
            assertEquals("0", taInfoService.updateBizTaInfo(new com.wellebex.lightdb.base.TaBaseParameter<>(change)).getCode());
            // Clearing status makes loadTAInfos match on tenant and TA code only, so the renamed
            // "01" row is found.
            example.setStatus(null);
            example.setTaCode("01");
            assertEquals("TA first", taInfoService.loadTAInfos(example).getTaName());
            // without a tenant nothing is changed
            change.setTenantCode(null);
            // A null tenant is refused with SP-1056.
            assertEquals("SP-1056", taInfoService.updateBizTaInfo(new com.wellebex.lightdb.base.TaBaseParameter<>(change)).getCode());
        } finally {
            // Deletes by tenant in finally so both rows are removed even when an assertion fails.
            jdbc.update("delete from tbiz_tainfo where tenant_code = ?", tenant);
        }
    }

    // Page size is always 10; a null page number becomes NO_PAGE.
    private static UniversalQuery query(String sql, Integer pageNum) {
        UniversalQuery query = new UniversalQuery();
        query.setSqlText(sql);
        query.setPageNum(pageNum == null ? com.wellebex.lightdb.base.BaseQuery.NO_PAGE : pageNum);
        query.setPageSize(10);
        return query;
    }

    // Takes the first column of the first row as text; an empty result throws
    // IndexOutOfBoundsException.
    private static String value(ResultModel<List<Map<String, Object>>> result) {
        return String.valueOf(result.getData().get(0).values().iterator().next());
    }
}
