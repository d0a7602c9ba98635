package com.wellebex.lightdb.unisql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The transform API over the native stand-in: parse, DML to before/after queries, table names,
 * SQL types, sessions, and the unisql.reload hot reload of unisql.conf.
 */
class TransformerTest {
    private static Path config;

    @BeforeAll
    static void config() throws Exception {
        // The settings must be written before Transformer or UnisqlProperties is first used. The
        // cache key backs the repeated parse below, and the last-insert-id key backs the INSERT
        // case and the check after the reload.
        config = UnisqlTestConfig.prepare("unisql.cache=1\n", "unisql.gen.lastinsertid.after.insert=1\n");
    }

    /**
     * Every DML and type test goes from MySQL to PostgreSQL in MULTIPLEX mode, so only the SQL
     * differs between cases.
     */
    private static VariableParameter dml(String sql) {
        VariableParameter parameter = new VariableParameter();
        parameter.setSourceSql(sql);
        parameter.setSourceDialect("MYSQL");
        parameter.setTargetDialect("POSTGRESQL");
        parameter.setMode(Mode.MULTIPLEX.getValue());
        return parameter;
    }

    @Test
    void parseKeepsTheSqlAndReportsItsBindOrder() {
        // The '?' inside the quoted literal and the non-ASCII text must come back byte for byte.
        String sql = "SELECT name FROM t_user WHERE id = ? AND note = '中文 ?'";
        ReturnParameter out = new ReturnParameter();
        assertEquals(sql, Transformer.parse(sql, "MYSQL", "POSTGRESQL", new VariableParameter(), out));
        // 00000 is the state of a successful call; the failures below report 56098.
        assertEquals("00000", out.getState());
        assertTrue(out.getBindVariableOrder().isEmpty());
        assertEquals("select 1", Transformer.parse("select 1", "ORACLE", "POSTGRESQL"));
        // a second parse of the same SQL comes from the cache (unisql.cache=1)
        assertEquals(sql, Transformer.parse(sql, "MYSQL", "POSTGRESQL"));
        // a semicolon inside a literal does not split a MySQL INSERT (last-insert-id feature on)
        String insert = "INSERT INTO t_user (id, note) VALUES (1, 'a;b')";
        assertEquals(insert, Transformer.parse(insert, "MYSQL", "POSTGRESQL"));
    }

    @Test
    void parseErrors() {
        // parse reports a failure by throwing, with the state in the message. getDqlByDml instead
        // returns it in getState, as in the SELECT case further down.
        IllegalStateException bad = assertThrows(IllegalStateException.class,
            () -> Transformer.parse("UPDATE t SET a = (1", "MYSQL", "POSTGRESQL"));
        assertTrue(bad.getMessage().contains("56098"), bad.getMessage());
        // An unknown dialect also throws, and the message names it.
        IllegalStateException unknown = assertThrows(IllegalStateException.class,
            () -> Transformer.parse("select 1", "NOSUCH", "POSTGRESQL"));
        assertTrue(unknown.getMessage().contains("NOSUCH"), unknown.getMessage());
    }

    @Test
    void dmlToBeforeAndAfterQueries() {
        ReturnParameter update = Transformer.getDqlByDml(dml("UPDATE t_user u SET name = 'a b' WHERE u.id = 5"));
        assertEquals("00000", update.getState());
        assertEquals("SELECT * FROM t_user u WHERE u.id = 5", update.getBefore());
        // The WHERE clause is the same before and after an UPDATE, so both queries match. The
        // alias is kept and the SET values are dropped.
        assertEquals(update.getBefore(), update.getAfter());
        assertEquals("UPDATE", update.getSqlType());

        // An INSERT becomes a SELECT on every inserted column: null becomes IS NULL, and a comma
        // inside a literal does not split the values.
        assertEquals("SELECT * FROM t_user WHERE id = 1 AND name = 'x, y' AND note IS NULL",
            Transformer.getDqlByDml(dml("insert into t_user (id, name, note) values (1, 'x, y', null)")).getBefore());
        // A DELETE without WHERE selects the whole table, and the trailing semicolon is dropped.
        assertEquals("SELECT * FROM t_user", Transformer.getDqlByDml(dml("DELETE FROM t_user;")).getBefore());

        ReturnParameter notDml = Transformer.getDqlByDml(dml("SELECT 1"));
        assertEquals("56098", notDml.getState());
        assertTrue(notDml.getMessage().contains("not a DML"), notDml.getMessage());
    }

    @Test
    void tableNamesAndSqlTypes() {
        // A schema-qualified name comes back whole. A leading comment and an IN list do not change
        // which table is found.
        assertEquals("app.t_user", Transformer.getTableName(dml("UPDATE app.t_user SET a = 1")));
        assertEquals("t_order", Transformer.getTableName(dml("insert into t_order(id) values (1)")));
        assertEquals("t_x", Transformer.getTableName(dml("/* hint */ DELETE FROM t_x WHERE id in (1, 2)")));
        // A WITH query counts as SELECT, not by its first keyword.
        assertEquals("SELECT", Transformer.IdentifySqlType(dml("with a as (select 1) select * from a")).getSqlType());
        assertEquals("MERGE", Transformer.IdentifySqlType(dml("MERGE INTO t USING s ON (t.id = s.id)")).getSqlType());
        // REPLACE counts as DML for MySQL, and leading blanks do not stop a query being taken as
        // DQL.
        assertTrue(Utils.isDML("replace into t (id) values (1)", "MYSQL", "MYSQL"));
        assertFalse(Utils.isDML("select 1", "MYSQL", "MYSQL"));
        assertTrue(Utils.isDQL(" select 1", "MYSQL", "MYSQL"));
    }

    @Test
    void sessionsAndSupportList() {
        Long first = Transformer.createSession();
        Long second = Transformer.createSession();
        // Each call must give a new session id, or session parameters would leak between callers.
        assertNotEquals(first, second);
        // The parameter is set on the first session only, and that session is then passed to
        // parse.
        Transformer.setSessionParamStr("search_path", "public", first);
        assertEquals("select 2", Transformer.parse("select 2", "POSTGRESQL", "POSTGRESQL", first));
        Transformer.freeSession(first);
        Transformer.freeSession(second);
        String list = Transformer.getSupportTargetDbList();
        // The list holds groups separated by ';', each as SOURCE: followed by its targets.
        assertTrue(Arrays.asList(list.split(";")).stream().anyMatch(g -> g.startsWith("MYSQL:") && g.contains("POSTGRESQL")), list);
    }

    @Test
    void hotReloadOfUnisqlConf() throws Exception {
        // Before the reload, an unterminated literal fails, which makes the pass-through after the
        // reload visible.
        assertFalse(UnisqlProperties.getInstance().isSkip());
        assertThrows(IllegalStateException.class, () -> Transformer.parse("select 'x", "MYSQL", "MYSQL"));
        // unisql.skip=1: every statement passes through untransformed; the reload is triggered by
        // creating unisql.reload, which the watcher deletes once done
        Files.write(config.resolve("unisql.conf"), "unisql.skip=1\n".getBytes());
        Path trigger = Files.createFile(config.resolve("unisql.reload"));
        // This waits at most 100 × 100 ms = 10 s for the watcher to delete the trigger file.
        for (int i = 0; i < 100 && Files.exists(trigger); i++) {
            Thread.sleep(100);
        }
        assertFalse(Files.exists(trigger));
        assertTrue(UnisqlProperties.getInstance().isSkip());
        assertEquals("select 'x", Transformer.parse("select 'x", "MYSQL", "MYSQL"));
        // keys of jrescloud.properties survive the reload
        assertEquals(1, UnisqlProperties.getGenLastInsertIdAfterInsert());
    }
}
