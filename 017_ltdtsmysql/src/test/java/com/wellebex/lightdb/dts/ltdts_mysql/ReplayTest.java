/*
 * Runs the replication program end to end. start() empties the target schema, starts an embedded
 * Kafka broker with the acm topic and calls the program's main with that broker, the schema and a
 * table blacklist as arguments. Tests publish Debezium-style JSON through one shared producer:
 * ddl() sends schema changes to acm, and change() and dml() send row changes to acm.acm.<table>.
 * waitFor() then polls PostgreSQL until the effect shows. Two listener classes named in
 * context.listener.classes pass the program's context and its container-stop count back through
 * static fields. All tests share one broker, schema and running program, so each uses its own
 * tables.
 */
package com.wellebex.lightdb.dts.ltdts_mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.OffsetSpec;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.event.ContainerStoppedEvent;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * Starts the program through its main against an embedded Kafka (ZooKeeper mode) and the local
 * PostgreSQL (schema ltdts017), and feeds it Debezium-format change messages.
 */
class ReplayTest {

    /**
     * Used by the test's own checks; the program is pointed at the same database with
     * currentSchema set to SCHEMA.
     */
    static final String DB_URL = "jdbc:postgresql://127.0.0.1:5432/lightdb";
    /**
     * Dropped and recreated in start(), so each run begins with an empty schema.
     */
    static final String SCHEMA = "ltdts017";

    static EmbeddedKafkaBroker broker;
    static KafkaProducer<String, String> producer;
    /**
     * Set by ContextCapture rather than from main's return value, and null until the program
     * publishes ApplicationReadyEvent.
     */
    static ConfigurableApplicationContext context;

    /** Hands the program's context to the test (named in context.listener.classes). */
    public static class ContextCapture implements ApplicationListener<ApplicationReadyEvent> {
        @Override
        public void onApplicationEvent(ApplicationReadyEvent event) {
            // Writes the test class's static field because Spring builds this listener itself from
            // its class name, and the test holds no reference to the instance.
            context = event.getApplicationContext();
        }
    }

    /** Counts listener container stops. */
    public static class Restarts implements ApplicationListener<ContainerStoppedEvent> {
        /**
         * Static so the test can read the count although Spring owns the listener instance;
         * newTopicInZooKeeperRestartsListeners compares it before and after adding a topic.
         */
        static final AtomicInteger STOPS = new AtomicInteger();

        @Override
        public void onApplicationEvent(ContainerStoppedEvent event) {
            STOPS.incrementAndGet();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // Drop with cascade also removes tables, indexes and enum types left by an earlier run.
        sql("drop schema if exists " + SCHEMA + " cascade", "create schema " + SCHEMA);
        // One broker, no controlled shutdown, one partition per topic, and the acm topic made up
        // front for DDL messages. The single partition is why the offset checks read partition 0.
        broker = new EmbeddedKafkaBroker(1, false, 1, "acm");
        broker.afterPropertiesSet();
        // Both serializers are strings because keys and values are sent as JSON text.
        producer = new KafkaProducer<>(KafkaTestUtils.producerProps(broker), new StringSerializer(), new StringSerializer());
        // --server.port=0 lets the web server take any free port. --bl names tables the program
        // must not replay; ddlIsTranslatedAndRun checks that Skipped in database acm is left out.
        LtdtsMysqlApplication.main(new String[]{
                "--zk=" + broker.getZookeeperConnectionString(), "--kafka=" + broker.getBrokersAsString(),
                "--lh=127.0.0.1:5432/lightdb?currentSchema=" + SCHEMA, "--lu=lightdb", "--lp=lightdb",
                "--bl=ACM.Skipped,other", "--server.port=0",
                "--context.listener.classes=" + ContextCapture.class.getName() + "," + Restarts.class.getName()});
    }

    @AfterAll
    static void stop() {
        // Each resource is closed only if start() got far enough to create it, and the program is
        // closed before the broker it reads from.
        if (context != null) {
            context.close();
        }
        if (producer != null) {
            producer.close();
        }
        if (broker != null) {
            broker.destroy();
        }
    }

    /**
     * CREATE, ALTER (every item and column of it), TRUNCATE and DROP of a MySQL table run on
     * PostgreSQL; blacklisted tables are skipped.
     */
    @Test
    void ddlIsTranslatedAndRun() throws Exception {
        ddl("Skipped", "CREATE", "CREATE TABLE `Skipped` (`id` int NOT NULL, PRIMARY KEY (`id`))");
        ddl("items", "CREATE", "CREATE TABLE `items` (`id` bigint NOT NULL, `title` text, PRIMARY KEY (`id`))");
        // The table is looked up in lower case: the backquoted MySQL name becomes a lower-case
        // PostgreSQL name.
        waitFor(() -> query("select count(*) from information_schema.tables where table_schema = '" + SCHEMA + "' and table_name = 'items'").equals("1"));
        // The program's own AdminClient bean confirms it made the per-table topic acm.acm.items
        // for the new table.
        assertTrue(context.getBean(AdminClient.class).listTopics().names().get().contains("acm.acm.items"));
        // No wait here: items was sent after Skipped on the same one-partition topic, so by the
        // time items exists Skipped has been read as well. A null means no such table row was
        // found.
        assertNull(query("select table_name from information_schema.tables where table_schema = '" + SCHEMA + "' and table_name = 'skipped'"));

        ddl("items", "ALTER", "ALTER TABLE items ADD COLUMN note varchar(50) NOT NULL DEFAULT 'x' COMMENT 'a note'");
        // Column 3 is note (after id and title); its comment appearing marks the ALTER as applied.
        waitFor(() -> query("select col_description('" + SCHEMA + ".items'::regclass, 3)") != null);
        // One string checks type, nullability and default together: varchar(50) shows as character
        // varying(50), NOT NULL gives NO, and the default 'x' carries a cast to the column type.
        assertEquals("character varying(50) NO 'x'::character varying",
                query("select format_type(atttypid, atttypmod) || ' ' || (case when attnotnull then 'NO' else 'YES' end) || ' ' || pg_get_expr(adbin, adrelid)"
                        + " from pg_attribute join pg_attrdef on adrelid = attrelid and adnum = attnum where attrelid = '" + SCHEMA + ".items'::regclass and attname = 'note'"));
        // One ALTER with two items, one of them a parenthesized list, must add all three columns
        // a, b and c.
        ddl("items", "ALTER", "ALTER TABLE items ADD COLUMN a int, ADD (b int, c int)");
        waitFor(() -> query("select count(*) from information_schema.columns where table_schema = '" + SCHEMA + "' and table_name = 'items' and column_name in ('a', 'b', 'c')").equals("3"));

        // A row written directly gives the TRUNCATE something to remove.
        sql("insert into " + SCHEMA + ".items(id, title) values (1, 't')");
        // A null type sends an empty tableChanges list, so the program must act on the ddl text
        // alone.
        ddl("items", null, "TRUNCATE TABLE `items`");
        waitFor(() -> query("select count(*) from " + SCHEMA + ".items").equals("0"));

        ddl("items", "DROP", "DROP TABLE `items`");
        // to_regclass gives NULL once the table is gone, and query() returns that as null.
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".items')") == null);
    }

    /**
     * Enum members, string defaults and comments keep their case and characters, and an index on a
     * column prefix is made on the column.
     */
    @Test
    void literalsAndPrefixIndexesAreKept() throws Exception {
        // The default New, the comment and the enum members Red and Blue are mixed case or
        // non-ASCII, so any case folding or re-encoding would show in the checks below.
        ddl("Tags", "CREATE", "CREATE TABLE `Tags` (`id` int NOT NULL, `name` varchar(40) DEFAULT 'New' COMMENT '标签名',"
                + " `kind` enum('Red','Blue'), PRIMARY KEY (`id`), KEY `idx_tags_name` (`name`(10)))");
        // Waits until an index named idx_tags_name exists, made from the KEY on the 10-character
        // prefix of name.
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".idx_tags_name')") != null);
        // The enum becomes a type named from the lower-cased table and the column; its labels are
        // read back in declared order.
        assertEquals("Red,Blue", query("select string_agg(enumlabel, ',' order by enumsortorder) from pg_enum where enumtypid = '" + SCHEMA + ".tags_kind_enum'::regtype"));
        assertEquals("'New'::character varying", query("select column_default from information_schema.columns"
                + " where table_schema = '" + SCHEMA + "' and table_name = 'tags' and column_name = 'name'"));
        // Column 2 is name, whose comment must keep its characters.
        assertEquals("标签名", query("select col_description('" + SCHEMA + ".tags'::regclass, 2)"));
    }

    /** Once the target has closed the program's connection, the DDL that failed on it is redelivered and runs on a fresh one. */
    @Test
    void lostConnectionIsReplaced() throws Exception {
        ddl("probe1", "CREATE", "CREATE TABLE `probe1` (`id` int NOT NULL)");
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".probe1')") != null);
        // Terminates the backend whose last query was the translated CREATE for probe1, which
        // closes the program's open target connection under it; the count of 1 shows exactly one
        // backend matched.
        assertEquals("1", query("select count(pg_terminate_backend(pid)) from pg_stat_activity where query like 'CREATE TABLE probe1 %'"));
        // The first DDL after the loss fails on the closed connection and is redelivered.
        ddl("probe2", "CREATE", "CREATE TABLE `probe2` (`id` int NOT NULL)");
        // probe3 gives the program one more message after the one that fails.
        ddl("probe3", "CREATE", "CREATE TABLE `probe3` (`id` int NOT NULL)");
        // Waiting on probe3 and then probe2 checks that both tables were made, whatever order they
        // ran in.
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".probe3')") != null);
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".probe2')") != null);
    }

    /**
     * A table made by DDL gets its topic; the new topic is picked up through ZooKeeper, and op c, u
     * and d are replayed with the Debezium types bound (a null as NULL); other ops and bad records
     * are skipped, and every record is acknowledged.
     */
    @Test
    void dmlIsReplayedAndAcknowledged() throws Exception {
        // Covers int, varchar, decimal, tinyint, date, time, datetime and enum columns, a doubled
        // quote inside a column comment, a secondary KEY and a table COMMENT.
        ddl("Orders", "CREATE", "CREATE TABLE `Orders` (`id` int NOT NULL, `name` varchar(20) DEFAULT 'none' COMMENT 'buyer''s name',"
                + " `amount` decimal(10,2), `flag` tinyint, `day` date, `checked` time, `created` datetime, `status` enum('new','done'),"
                + " PRIMARY KEY (`id`), KEY `idx_orders_name` (`name`)) COMMENT='orders'");
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".orders')") != null);
        // Expected mapping: int to int4, varchar to varchar, decimal to numeric, tinyint to int2,
        // datetime to timestamp and the enum to orders_status_enum.
        assertEquals("id int4,name varchar,amount numeric,flag int2,day date,checked time,created timestamp,status orders_status_enum",
                query("select string_agg(column_name || ' ' || udt_name, ',' order by ordinal_position) from information_schema.columns"
                        + " where table_schema = '" + SCHEMA + "' and table_name = 'orders'"));
        // The MySQL doubled quote must be stored as a single quote.
        assertEquals("buyer's name", query("select col_description('" + SCHEMA + ".orders'::regclass, 2)"));

        String topic = "acm.acm.orders";
        // Worked values: amount 1250 at scale 2 is 12.50, day 19000 counts days since the epoch,
        // and checked 31399165894 microseconds is 31399 seconds, that is 8 h 43 min 19 s, as
        // asserted below.
        send(topic, key(1), dml("c", 1, "a", 1250, 19000, 31399165894L, 1648425600000L));
        waitFor(() -> query("select count(*) from " + SCHEMA + ".orders").equals("1"));
        try (Connection conn = connect(); Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select * from " + SCHEMA + ".orders")) {
            rs.next();
            assertEquals("a", rs.getString("name"));
            // BigDecimal equality includes scale, so the column must return 12.50 with two
            // decimals, not 12.5.
            assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("amount"));
            assertEquals(1, rs.getInt("flag"));
            assertEquals(LocalDate.ofEpochDay(19000), rs.getDate("day").toLocalDate());
            assertEquals(LocalTime.of(8, 43, 19), rs.getTime("checked").toLocalTime());
            assertEquals(1648425600000L, rs.getTimestamp("created").getTime());
        }

        // Op r is an op to skip, and the next record has a non-JSON key; both come before the
        // update, so a program that stopped on either would never apply it.
        send(topic, key(2), dml("r", 2, "x", 1, 1, 1, 1));
        send(topic, "not json", "{}");
        send(topic, key(1), dml("u", 1, "b", 1375, 19001, 0, 1648425600000L));
        // 1375 at scale 2 is 13.75; the count of one then shows the r record for id 2 was not
        // inserted.
        waitFor(() -> "b 13.75".equals(query("select name || ' ' || amount from " + SCHEMA + ".orders where id = 1")));
        assertEquals("1", query("select count(*) from " + SCHEMA + ".orders"));

        // change() sends the row as before and a null after for op d.
        send(topic, key(1), dml("d", 1, "b", 1375, 19001, 0, 1648425600000L));
        waitFor(() -> query("select count(*) from " + SCHEMA + ".orders").equals("0"));

        // nulls in nullable number, date and time columns are written as NULL
        JSONObject nulls = JSON.parseObject(dml("c", 3, "c", 0, 0, 0, 0));
        // dml needs numbers, so zeros were filled in; these five columns are then overwritten with
        // JSON nulls.
        for (String column : new String[]{"amount", "flag", "day", "checked", "created"}) {
            nulls.getJSONObject("payload").getJSONObject("after").put(column, null);
        }
        // WriteMapNullValue keeps the null entries in the text; fastjson drops null values by
        // default, and the message would then lack the fields instead of carrying nulls.
        send(topic, key(3), JSON.toJSONString(nulls, SerializerFeature.WriteMapNullValue));
        waitFor(() -> query("select count(*) from " + SCHEMA + ".orders").equals("1"));
        // num_nulls counts how many of the five listed columns hold NULL, so all five must.
        assertEquals("5", query("select num_nulls(amount, flag, day, checked, created) from " + SCHEMA + ".orders where id = 3"));

        try (AdminClient admin = AdminClient.create(Map.of("bootstrap.servers", broker.getBrokersAsString()))) {
            TopicPartition partition = new TopicPartition(topic, 0);
            // Six records went to this topic in this test: create, r, the bad record, update,
            // delete and the null insert. The latest offset of its only partition is therefore 6.
            long end = admin.listOffsets(Map.of(partition, OffsetSpec.latest())).all().get().get(partition).offset();
            assertEquals(6, end);
            // Group ltdts_mysql committing offset 6 shows every record was acknowledged, the
            // skipped ones included.
            waitFor(() -> {
                OffsetAndMetadata committed = admin.listConsumerGroupOffsets("ltdts_mysql").partitionsToOffsetAndMetadata().get().get(partition);
                return committed != null && committed.offset() == end;
            });
        }
    }

    /** Float and boolean columns are written, and a row keyed by a smallint and a decimal is deleted. */
    @Test
    void floatBooleanAndDecimalKeyAreBound() throws Exception {
        ddl("Prices", "CREATE", "CREATE TABLE `Prices` (`code` smallint NOT NULL, `price` decimal(6,2) NOT NULL, `rate` float, `paid` boolean, PRIMARY KEY (`code`, `price`))");
        waitFor(() -> query("select to_regclass('" + SCHEMA + ".prices')") != null);
        // The key holds a smallint code and a Decimal price with scale 2 and no precision
        // parameter.
        JSONArray keys = new JSONArray().fluentAdd(field("int16", "code", null)).fluentAdd(field("bytes", "price", "org.apache.kafka.connect.data.Decimal")
                .fluentPut("parameters", new JSONObject().fluentPut("scale", "2")));
        // Price 1250 at scale 2 stands for 12.50, sent as Base64 of the big-endian
        // two's-complement bytes that BigInteger.toByteArray gives.
        JSONObject keyRow = new JSONObject().fluentPut("code", 7).fluentPut("price", Base64.getEncoder().encodeToString(BigInteger.valueOf(1250).toByteArray()));
        String key = new JSONObject().fluentPut("schema", new JSONObject().fluentPut("type", "struct").fluentPut("name", "acm.acm.prices.Key").fluentPut("fields", keys))
                .fluentPut("payload", keyRow).toJSONString();
        // The value columns are the key columns plus a float and a boolean, and the row reuses the
        // key values.
        JSONArray columns = new JSONArray().fluentAddAll(keys).fluentAdd(field("float", "rate", null)).fluentAdd(field("boolean", "paid", null));
        JSONObject row = new JSONObject().fluentPutAll(keyRow).fluentPut("rate", 1.5).fluentPut("paid", true);
        send("acm.acm.prices", key, change("prices", "c", columns, row));
        // The row is found by code 7 and price 12.50, the decoded key, and rate and paid are
        // checked through text concatenation.
        waitFor(() -> "1.5 true".equals(query("select rate || ' ' || paid from " + SCHEMA + ".prices where code = 7 and price = 12.50")));
        // The delete removes the row only if both key columns, the decoded decimal included, bind
        // to the stored values.
        send("acm.acm.prices", key, change("prices", "d", columns, row));
        waitFor(() -> query("select count(*) from " + SCHEMA + ".prices").equals("0"));
    }

    @Test
    void newTopicInZooKeeperRestartsListeners() throws Exception {
        // Read before adding the topic, since earlier tests may already have stopped containers.
        int before = Restarts.STOPS.get();
        // The topic is made on the broker directly, not by the program, so the only sign of it is
        // the program restarting its listeners, which raises the stop count.
        broker.addTopics("acm.acm.extra");
        waitFor(() -> Restarts.STOPS.get() > before);
    }

    // --- Debezium-format messages (JSON converter with schemas) ---

    static void ddl(String table, String type, String ddl) throws Exception {
        // Builds a schema-change message: the key names database acm, and the value carries the
        // ddl text, the source db and table, and tableChanges. It is sent to topic acm.
        JSONObject key = new JSONObject().fluentPut("schema", new JSONObject()
                        .fluentPut("type", "struct").fluentPut("name", "io.debezium.connector.mysql.SchemaChangeKey")
                        .fluentPut("fields", new JSONArray().fluentAdd(field("string", "databaseName", null))))
                .fluentPut("payload", new JSONObject().fluentPut("databaseName", "acm"));
        JSONArray changes = new JSONArray();
        // With no type the tableChanges list stays empty, as the TRUNCATE case uses.
        if (type != null) {
            // The id is the quoted database and table, for example "acm"."items".
            changes.add(new JSONObject().fluentPut("type", type).fluentPut("id", "\"acm\".\"" + table + "\""));
        }
        JSONObject value = new JSONObject().fluentPut("schema", new JSONObject().fluentPut("type", "struct")
                        .fluentPut("name", "io.debezium.connector.mysql.SchemaChangeValue"))
                .fluentPut("payload", new JSONObject().fluentPut("source", new JSONObject().fluentPut("db", "acm").fluentPut("table", table))
                        .fluentPut("databaseName", "acm").fluentPut("ddl", ddl).fluentPut("tableChanges", changes));
        send("acm", key.toJSONString(), value.toJSONString());
    }

    /**
     * Key of an orders row: a struct holding one int32 id.
     */
    static String key(int id) {
        return new JSONObject().fluentPut("schema", new JSONObject().fluentPut("type", "struct").fluentPut("name", "acm.acm.orders.Key")
                        .fluentPut("fields", new JSONArray().fluentAdd(field("int32", "id", null))))
                .fluentPut("payload", new JSONObject().fluentPut("id", id)).toJSONString();
    }

    /**
     * Builds an orders change with Debezium logical types: Decimal as bytes with scale 2 and
     * precision 10, Date as int32 days, MicroTime as int64 microseconds and Timestamp as int64
     * milliseconds. flag is always 1.
     */
    static String dml(String op, int id, String name, long amountUnscaled, int day, long checkedMicros, long createdMillis) {
        JSONArray columns = new JSONArray()
                .fluentAdd(field("int32", "id", null))
                .fluentAdd(field("string", "name", null))
                .fluentAdd(field("bytes", "amount", "org.apache.kafka.connect.data.Decimal")
                        .fluentPut("parameters", new JSONObject().fluentPut("scale", "2").fluentPut("connect.decimal.precision", "10")))
                .fluentAdd(field("int16", "flag", null))
                .fluentAdd(field("int32", "day", "io.debezium.time.Date"))
                .fluentAdd(field("int64", "checked", "io.debezium.time.MicroTime"))
                .fluentAdd(field("int64", "created", "io.debezium.time.Timestamp"));
        JSONObject row = new JSONObject().fluentPut("id", id).fluentPut("name", name)
                .fluentPut("amount", Base64.getEncoder().encodeToString(BigInteger.valueOf(amountUnscaled).toByteArray()))
                .fluentPut("flag", 1).fluentPut("day", day).fluentPut("checked", checkedMicros).fluentPut("created", createdMillis);
        return change("orders", op, columns, row);
    }

    static String change(String table, String op, JSONArray columns, JSONObject row) {
        // before and after share one field list, and op is a plain string.
        JSONObject schema = new JSONObject().fluentPut("type", "struct").fluentPut("name", "acm.acm." + table + ".Envelope")
                .fluentPut("fields", new JSONArray()
                        .fluentAdd(new JSONObject().fluentPut("type", "struct").fluentPut("field", "before").fluentPut("fields", columns))
                        .fluentAdd(new JSONObject().fluentPut("type", "struct").fluentPut("field", "after").fluentPut("fields", columns))
                        .fluentAdd(field("string", "op", null)));
        // A create has no before image and a delete no after image; any other op, u and r here,
        // carries the same row in both.
        JSONObject payload = new JSONObject().fluentPut("before", "c".equals(op) ? null : row)
                .fluentPut("after", "d".equals(op) ? null : row)
                .fluentPut("source", new JSONObject().fluentPut("db", "acm").fluentPut("table", table))
                .fluentPut("op", op);
        return new JSONObject().fluentPut("schema", schema).fluentPut("payload", payload).toJSONString();
    }

    static JSONObject field(String type, String field, String name) {
        return new JSONObject().fluentPut("type", type).fluentPut("field", field).fluentPut("name", name);
    }

    // --- plumbing ---

    static void send(String topic, String key, String value) throws Exception {
        // Waiting on the send future puts the record on the broker before polling starts, and
        // makes a send error fail the test.
        producer.send(new ProducerRecord<>(topic, key, value)).get();
    }

    static Connection connect() throws Exception {
        // A new connection per call; every caller here closes it with try-with-resources.
        return DriverManager.getConnection(DB_URL, "lightdb", "lightdb");
    }

    static void sql(String... statements) throws Exception {
        try (Connection conn = connect(); Statement st = conn.createStatement()) {
            for (String s : statements) {
                // Statements run in order on one connection, so start()'s drop comes before its
                // create.
                st.execute(s);
            }
        }
    }

    static String query(String sql) throws Exception {
        try (Connection conn = connect(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            // Returns the first column of the first row, or null when there is none; a SQL NULL
            // also comes back as null, so callers cannot tell the two apart.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 200 ms for up to 60 seconds, about 300 checks, then throws AssertionError.
        // The condition runs first, so one already true returns without sleeping, and an exception
        // from it is not retried.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(200);
        }
    }
}
