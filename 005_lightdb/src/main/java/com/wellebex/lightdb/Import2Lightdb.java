/*
 * Loads exported text files from a data directory into a PostgreSQL-protocol database over JDBC,
 * then builds indexes on the loaded tables and their partitions. main reads its settings from
 * system properties and gets each listed table's column types from pg_attribute. It reads index
 * definitions from a space-separated file, then polls the directory until a stop file appears or
 * the submitted count reaches the number in the "count" file. In import mode each ".done" file
 * becomes ".importing", is batch-inserted by a pool task, and is emptied and renamed ".finished".
 * In index mode those results become ".indexed" and index tasks run on a second pool. Static maps
 * and atomic counters are shared between the polling thread and the workers, and the collected
 * timings end up in an HTML report.
 */
package com.wellebex.lightdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings({ "PATH_TRAVERSAL_OUT", "PATH_TRAVERSAL_IN", "SQL_INJECTION_JDBC", "EXTERNAL_CONFIG_CONTROL", "DMI_HARDCODED_EXEC_COMMAND", "COMMAND_INJECTION" })
public class Import2Lightdb {
    private static final Logger log  = LoggerFactory.getLogger(Import2Lightdb.class);

    public static final int                    FIVE_HUNDRED_THOUSAND = 500_000;
    // Key is the upper-cased "SCHEMA.TABLE" from the table list; value is the column count found
    // in the catalog. Import tasks read it to size the placeholder list and the per-row loop.
    static Map<String, Integer>                tableInfo             = new HashMap<>();
    // Same key as tableInfo; the value holds one catalog type name per column in query order, with
    // varchar2 stored as "v" and numeric as "n". Import tasks use it to pick SQL wrappers and the
    // JDBC type of NULLs.
    static Map<String, String[]>               tableDef              = new HashMap<>();
    // Both key parts are lower-cased when the index file is parsed, and the lists keep the file's
    // line order. createForALlPartIndex also appends entries from full_indexInfo.txt here.
    static Map<String, List<IndexInfo>>        indexes               = new HashMap<>();          // 参数: key=schema.tableName  , value=待创建的索引列表
    // main clears this at the start of every directory scan, so a table's shard count only reaches
    // the threshold if all its shards are seen in one pass.
    static ConcurrentHashMap<String, AtomicInteger> finishedNotPartTable = new ConcurrentHashMap<>();         // 记录每个没被分区的单表，完全导入成功的分片个数
    static ConcurrentHashMap<String, String>   importing              = new ConcurrentHashMap<>();         // 正在导入的列表
    // Keys are either a lower-cased table name or the ".indexed" file name of a partition, always
    // with the value "". Tasks remove their key when they end, and the progress log prints
    // whatever is left.
    static ConcurrentHashMap<String, String>   notFinishedIndex       = new ConcurrentHashMap<>();         // 缓存所有没有创建完的索引信息
    // Only the polling thread changes it. It includes zero-length files that are skipped without a
    // task, and the loop stops once it equals the number read from the count file.
    static int                                 totalFile             = 0;                                 // 已提交导入的文件数
    // Counts partition files handed to index tasks in index mode; shard files of unpartitioned
    // tables never add to it. The loop compares it with the count file's number.
    static int                                 totalIndex            = 0;
    static final AtomicInteger                 SUCCESS               = new AtomicInteger(0);              // 导入成功计数
    static final AtomicInteger                 FAILED                = new AtomicInteger(0);              // 导入失败计数
    // Index counters go up once per table or partition task, not once per index created.
    static final AtomicInteger                 SUCCESS_INDEX         = new AtomicInteger(0);              // 创建索引成功计数
    static final AtomicInteger                 FAILED_INDEX          = new AtomicInteger(0);              // 创建索引失败计数
    // Filled by import workers, one entry per successfully imported file, so a concurrent list is
    // needed. generateReport sorts it and renders it.
    static final CopyOnWriteArrayList<FileImportStat> STATS                 = new CopyOnWriteArrayList<>();
    // One entry per index that was created, added from index tasks. The final parent-table pass in
    // main adds nothing here.
    static final CopyOnWriteArrayList<IndexCreateStat> STATS_INDEX           = new CopyOnWriteArrayList<>();
    // Set once in main before any task is submitted; every task opens its own connection with it
    // plus the static username and password.
    static       String                        connectionString;
    // Shared by the polling loop and createForALlPartIndex, and shut down at the end of whichever
    // path runs. Tasks from the polling loop may still be running during main's final index pass.
    static ExecutorService                     indexExecutor;

    // A new SimpleDateFormat is built on each call because worker threads call this concurrently
    // and SimpleDateFormat instances are not thread-safe. The time is formatted in the JVM's
    // default time zone.
    public static void printTime(long currentTimeMillis, String msg) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = dateFormat.format(new Date(currentTimeMillis));
        log.info(formattedTime+":"+msg);
    }

    // Read once when the class loads; they are static so the anonymous Runnables can use them
    // without capturing locals.
    static String                        username              = System.getProperty("username");
    static String                        password              = System.getProperty("password");

    // Steps run in this order: read properties, open a catalog connection, size the pools,
    // optionally run the partition-only index mode, load the table list, load index definitions,
    // read the expected file count, then poll. After polling it drains the import pool, runs the
    // parent-table index pass in index mode, writes a report and drains the index pool.
    public static void main(String[] args) throws IOException, InterruptedException {
        long currentTimeMillis = System.currentTimeMillis();
        printTime(currentTimeMillis,"开始时间");
        String userInfo = System.getProperty("userInfo");
        String charset = System.getProperty("charset");
        String dataDir = System.getProperty("data.dir");
        // Usage is printed only when all four properties are absent; if any one is set, execution
        // goes on and the later username and password checks do the stopping.
        if(userInfo==null && password==null && username==null && dataDir==null) {
            log.info("usage: java -Ddata.dir=xxx -DthreadCount=xxx -DjustIndex -Dusername=xxx -Dpassword=xxx -DuserInfo=ip:port/dbname -jar import2lightdb.jar\n" +
                    "三选一模式：导数据(无justIndex和forAllIndex选项)，自动建导入数据的索引(传justIndex，会创建根表索引，需要正常退出)，创建指定分区表的索引(传forAllIndex，不会创建根表索引)\n" +
                    "\ndata.dir 文件存放路径\n" +
                    "userInfo 目标数据库\n" +
                    "username 用户名\n" +
                    "password 密码\n" +
                    "justIndex 有这个标志为创建索引而不是导入数据(仅支持二选一)\n" +
                    "forAllIndex 仅跑批量分区索引\n" +
                    "sep 分隔符，默认i_mpig\n" +
                    "shardCount 非分区表的分片数，默认20，同导出程序的默认值\n" +
                    "threadCount 线程数,min(默认cpu数量的50%,32)\n"+
                    "涉及的配置文件：indexInfo.txt（要创建的索引定义），tableInfo.txt（要导入的表列表，查询字段定义），full_indexInfo.txt（要创建的分区表的索引）");
            System.exit(-1);
        }
        // Only the presence of each flag is checked; any value, even an empty one, turns the mode
        // on.
        boolean justIndex = System.getProperty("justIndex") != null;
        boolean forAllIndex = System.getProperty("forAllIndex") != null;
        // 全部索引刷，需要加载默认索引配置+自定义索引配置

        String confDir = System.getProperty("conf.dir");
        // Despite the property names, both values are file paths handed to FileReader; relative
        // defaults resolve against the working directory.
        String indexConf = System.getProperty("index.dir");
        if (indexConf == null) {
            indexConf = "indexInfo.txt";
        }
        if (confDir == null) {
            confDir = "tableInfo.txt";
        }
        // Used only to decode the data files; the JDBC URL always asks for UTF-8.
        if (charset == null) {
            charset = "GBK";
        }
        // Must equal the number of shard files written for each unpartitioned table. In index
        // mode, a table's indexes are submitted only when exactly this many of its shards are
        // counted in one scan.
        int notPartTableShardCount = 20;
        String shardCountStr = System.getProperty("shardCount");
        if (shardCountStr != null) {
            notPartTableShardCount = Integer.parseInt(shardCountStr);
        }
        // When set, one leading and one trailing double quote are removed from every field before
        // it is bound.
        boolean hasQuote = System.getProperty("hasQuote")!=null;
        connectionString = "jdbc:postgresql://"+userInfo+"?characterEncoding=UTF-8";

        // This connection serves the catalog lookups below and is reused later for the
        // parent-table index pass.
        Connection connection = null;
        try {
            connection = DriverManager.getConnection(connectionString, username, password);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // Half the processors, capped at 32: with 16 cores this gives 8, and with 96 cores it
        // gives 32. An explicit threadCount replaces this value for the import pool without the
        // cap.
        int threadCount = Math.min(Runtime.getRuntime().availableProcessors() / 2,32);
        String threadCountStr = System.getProperty("threadCount");
        if (threadCountStr != null) {
            threadCount = Integer.parseInt(threadCountStr);
        }
        ExecutorService executor = Executors.newFixedThreadPool(threadCount);
        // The index pool is always capped at 32, even when threadCount is set higher.
        indexExecutor = Executors.newFixedThreadPool(Math.min(threadCount,32));
        log.info("本程序为了确保最大化性能，必须运行在lightdb服务端所在的服务器, 所以不传递ip");

        log.info("状态从done->importing->finished->indexed");

        // The separator is matched as a whole string, not as a set of characters.
        String           sep         = System.getProperty("sep");
        boolean          truncateTable         = System.getProperty("truncate") != null;
        if (username == null) {
            log.error("-Dusername必须传递，指定用户名");
            System.exit(-1);
        }
        // Default separator when -Dsep is absent.
        if(sep == null) {
            sep = "i_mpig";
        }
        if (password == null) {
            log.error("-Dpassword必须传递，指定密码");
            System.exit(-1);
        }
        if (dataDir == null) {
            dataDir = "/home/lightdb";
        }
        try {
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        // createForALlPartIndex ends the process with System.exit, so in this mode nothing below
        // runs. It reads its own fixed index files and ignores index.dir and the table list.
        if (forAllIndex) {
            createForALlPartIndex();
        }
        log.info("加载要导入的表清单: " + confDir);
        // Each line that is not blank and not a "#" comment names one table as schema.table; it is
        // upper-cased to form the map key.
        try (BufferedReader br = new BufferedReader(new FileReader(confDir))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().startsWith("#") && !("".equals(line.trim()))) {
                    String fqn = line.trim().toUpperCase();
                    // Returns type name, type oid and attribute number for every user column
                    // (attnum > 0) of the named table in the named schema. Only the type name is
                    // used; its position in the result becomes the column's parameter position
                    // later.
                    String getDef = "SELECT\n" +
                            "\ttypname,\n" +
                            "\tatttypid,\n" +
                            "\tattnum\n" +
                            "FROM\n" +
                            "\tpg_attribute x,\n" +
                            "\tpg_type t\n" +
                            "WHERE\n" +
                            "\tt.oid = x.atttypid\n" +
                            "\tAND attrelid IN (\n" +
                            "\tSELECT\n" +
                            "\t\toid\n" +
                            "\tFROM\n" +
                            "\t\tpg_class\n" +
                            "\tWHERE\n" +
                            "\t\trelname = ?\n" +
                            "\t\tAND relnamespace IN (\n" +
                            "\t\tSELECT\n" +
                            "\t\t\toid\n" +
                            "\t\tFROM\n" +
                            "\t\t\tpg_namespace\n" +
                            "\t\tWHERE\n" +
                            "\t\t\tnspname = ?))\n" +
                            "\tAND attnum>0";
                    PreparedStatement stmt = connection.prepareStatement(getDef);
                    // The name is split at "." and both parts are lower-cased for the catalog
                    // lookup. For example, "HR.EMP" queries relname "emp" in nspname "hr". A name
                    // without a dot throws here and ends the program through the catch below.
                    stmt.setString(1, StringUtils.split(fqn,".")[1].toLowerCase());
                    stmt.setString(2, StringUtils.split(fqn,".")[0].toLowerCase());
                    ResultSet resultSet = stmt.executeQuery();
                    List<String> cols = new ArrayList<>();
                    while(resultSet.next()) {
                        // varchar2 and numeric are shortened to "v" and "n"; any other type keeps
                        // its catalog name, such as "int4", "timestamp" or "date", which later
                        // branches test by equality or prefix.
                        if(resultSet.getString(1).equals("varchar2")) {
                            cols.add("v");
                            continue;
                        }
                        if(resultSet.getString(1).equals("numeric")) {
                            cols.add("n");
                            continue;
                        }
                        cols.add(resultSet.getString(1));
                    }
                    tableDef.put(fqn,cols.toArray(new String[0]));
                    // No rows means the table was not found in that schema, and the program stops.
                    // This check is what guarantees at least one column for the placeholder
                    // builder.
                    if (cols.size() == 0) {
                        log.error(fqn+"没有查询到定义，不正确，请检查");
                        System.exit(-1);
                    }
                    tableInfo.put(fqn, cols.size());
                }
            }
        } catch (Exception e) {
            // Any error while loading the table list, such as a missing file, an SQL failure or a
            // malformed name, ends the program.
            e.printStackTrace();
            System.exit(-1);
        }

        // Each line is space-separated as: schema, table, index name, unique flag ("Y" means
        // unique), and a comma list of columns. For example "hr emp emp_i1 Y id,name" adds a
        // unique index on (id,name) to "hr.emp".
        try (BufferedReader br = new BufferedReader(new FileReader(indexConf))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().startsWith("#") && !("".equals(line.trim()))) {
                    IndexInfo indexInfo = new IndexInfo();
                    // The split uses single spaces, so the column list may not contain spaces. A
                    // line with fewer than five tokens throws and stops reading the rest of the
                    // file.
                    String[] ind = line.split(" ");
                    indexInfo.fields = ind[4];
                    indexInfo.unique = ind[3];
                    indexInfo.schenaName = ind[0].toLowerCase();
                    indexInfo.tableName = ind[1].toLowerCase();
                    indexInfo.indexName = ind[2].toLowerCase(); //globle_index_name
                    // Groups definitions per table under the lower-cased "schema.table" key,
                    // creating the list on first sight.
                    if (indexes.containsKey(indexInfo.schenaName+"."+indexInfo.tableName)) {
                        indexes.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    } else {
                        indexes.put(indexInfo.schenaName+"."+indexInfo.tableName, new ArrayList<>());
                        indexes.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    }
                }
            }
        } catch (Exception e) {
            // A failure here only prints the trace; the run continues with whatever definitions
            // were loaded before it.
            e.printStackTrace();
        }

        if ("".equals(dataDir.trim())) {
            log.error("-Ddata.dir如果指定，不能为空");
            System.exit(-1);
        }
        int needImportCount = -1;

        // The first line of this file must be the total number of data files to expect. Text that
        // is not a number throws NumberFormatException, which this IOException catch does not
        // handle, so main ends.
        String filePath = dataDir + "/count";

        try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
            String line;
            if ((line = br.readLine()) != null) {
                needImportCount = Integer.parseInt(line); //获取总文件数
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // -1 remains when the file could not be read or was empty.
        if(needImportCount== -1) {
            log.error("文件" + dataDir + "/count不存在，请先启动导出程序，再启动本程序");
            System.exit(-1);
        }

        // An empty finished.done file in the data directory is the manual stop signal checked
        // before every scan.
        File doneFile = new File(dataDir + "/finished.done");
        // The loop stops once finished.done exists or the mode's submitted counter reaches the
        // expected count. For example, with a count of 40 in import mode, it stops after the 40th
        // file is submitted, and the import tasks are then awaited below.
        while (!doneFile.exists() && (justIndex ? totalIndex != needImportCount : totalFile != needImportCount)) {
            File directory = new File(dataDir);
            File[] files = directory.listFiles();
            int i = 0;
            // Reset per pass, so shards left over from an earlier partial pass are counted again
            // from zero.
            finishedNotPartTable.clear();
            if(files != null) {
                for(File file : files) {
                    if(file.isFile()) {
                        String fileName = file.getName();
                        // In index mode, ".finished" files and zero-length ".importing" files are
                        // treated as fully imported data.
                        if((fileName.endsWith(".finished") || (file.length()==0 && fileName.endsWith(".importing"))) && justIndex) {
                            // File names have the form "<schema.table>___<part>.<state>". For
                            // example, "hr.emp___p2301.finished" gives table "hr.emp" and part
                            // "p2301", both lower-cased to match the index map keys.
                            String tableName = fileName.split("___")[0].toLowerCase();
                            String partName  = fileName.split("___")[1].toLowerCase();
                            partName = partName.substring(0, partName.indexOf('.'));
                            // 后缀不超过2位的是非分区表的分片
                            if (partName.length() <= 2) {
                                // putIfAbsent followed by get gives each table one shared counter,
                                // which is then incremented for this shard.
                                finishedNotPartTable.putIfAbsent(tableName, new AtomicInteger(0));
                                finishedNotPartTable.get(tableName).addAndGet(1);
                                // 非分区表的每个分了完全导入，才能创建索引
                                if (finishedNotPartTable.containsKey(tableName) && finishedNotPartTable.get(tableName).get() == notPartTableShardCount) {
                                    // Renames all of this table's shard files to ".indexed" so
                                    // later scans no longer count them. Shards still ahead in the
                                    // current listing no longer exist under their old names, so
                                    // their isFile check fails and they are skipped.
                                    renameFileWithPrefix(dataDir, tableName + "___");
                                    // Marks the table as pending until its index task ends.
                                    notFinishedIndex.put(tableName, "");
                                    // Creates each configured index on the whole unpartitioned
                                    // table over its own connection; the table counts as one
                                    // success or one failure.
                                    indexExecutor.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            Connection connection=null;
                                            try {
                                                connection = DriverManager.getConnection(connectionString, username, password);
                                                Statement stmt = connection.createStatement();
                                                // retry starts at 1 and goes up after each failure,
                                                // and the loop runs while it is at most 5. So each
                                                // index gets up to five attempts, with a 10-second
                                                // pause after every failed one.
                                                int rebIndexNum = 5;
                                                boolean allSuc = true;
                                                for (IndexInfo indexInfo : indexes.get(tableName)) {
                                                    String unique = "Y".equals(indexInfo.unique)?"unique":"";
                                                    String createIndex = "";
                                                    boolean suc = false;
                                                    int retry = 1;
                                                    while (!suc && retry <= rebIndexNum) {
                                                        try {
                                                            long curr = System.currentTimeMillis();
                                                            printTime(curr, "开始创建非分区索引" + indexInfo.indexName);
                                                            // IF NOT EXISTS lets a rerun pass over indexes
                                                            // already created under the same name.
                                                            createIndex = "create " + unique + " index IF NOT EXISTS " + indexInfo.indexName + " on " + tableName + "(" + indexInfo.fields + ")";
                                                            stmt.execute(createIndex);
                                                            long el = System.currentTimeMillis() - curr;
                                                            printTime(System.currentTimeMillis(), "完成创建非分区索引:" + createIndex + "，耗时：" + el + "ms");
                                                            // 'N' marks a non-partition index in the report.
                                                            STATS_INDEX.add(new IndexCreateStat(tableName, indexInfo.indexName, 'N', el));
                                                            suc = true;
                                                        } catch (Exception e) {
                                                            log.error("创建非分区表" + tableName + "上的索引失败:" + createIndex);
                                                            retry++;
                                                            log.info("尝试第" + retry + "次创建索引，最多重试" + (rebIndexNum) + "次");
                                                            try {
                                                                // An interrupt during the pause becomes a
                                                                // RuntimeException, which the outer catch counts as
                                                                // a failure for the whole table.
                                                                Thread.sleep(10000);
                                                            } catch (InterruptedException ex) {
                                                                throw new RuntimeException(ex);
                                                            }
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    allSuc &= suc;
                                                }
                                                // A table counts as one failure when any of its
                                                // indexes used up all its retries.
                                                (allSuc ? SUCCESS_INDEX : FAILED_INDEX).addAndGet(1);
                                            } catch (Exception e) {
                                                // Reached when the connection or statement cannot be
                                                // created, or when the retry pause is interrupted;
                                                // the table is counted as failed once.
                                                FAILED_INDEX.addAndGet(1);
                                                log.error("这里不应该发生异常");
                                                e.printStackTrace();
                                            }
                                            finally {
                                                try {
                                                    if (connection != null) {
                                                        connection.close();
                                                    }
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Conditional remove: the key is dropped only while it
                                            // still maps to "".
                                            notFinishedIndex.remove(tableName,"");
                                        }
                                    });
                                    printTime(System.currentTimeMillis(), tableName + "所有分片已导入，已提交创建索引");
                                    // Dropping the counter after submission keeps the equality
                                    // test from firing again for this table in the same pass.
                                    finishedNotPartTable.remove(tableName);
                                } else {
                                    // Logged for every shard below the threshold, showing how many
                                    // are in so far.
                                    printTime(System.currentTimeMillis(), tableName + "已导入分片数：" + finishedNotPartTable.get(tableName).get() + ",共需" + notPartTableShardCount + "个才能创建索引");
                                }
                            } else {
                                // A part suffix longer than two characters marks a partition; each
                                // partition gets its own index task as soon as its file is seen.
                                String finalFileName = file.getName();
                                // waiting for index's rename@finished->@indexed : indexing
                                File ifile = new File(file.getAbsolutePath().replace(".finished", ".indexed").replace(".importing", ".indexed"));
                                file.renameTo(ifile);
                                String finalPartName = partName;
                                // Only partition files advance this counter, which the loop
                                // condition compares with the count file.
                                totalIndex += 1;
                                notFinishedIndex.put(ifile.getName(), "");
                                // Builds every configured index of the table on this one
                                // partition, using the same five-attempt retry scheme as the
                                // unpartitioned case.
                                indexExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        Connection connection=null;
                                        try {
                                            connection = DriverManager.getConnection(connectionString, username, password);
                                            Statement stmt = connection.createStatement();
                                            int rebIndexNum = 5;
                                            boolean allSuc = true;
                                            for (IndexInfo indexInfo : indexes.get(tableName)) {
                                                String unique = "Y".equals(indexInfo.unique)?"unique":"";
                                                String createIndex = "";
                                                boolean suc = false;
                                                int retry = 1;
                                                while (!suc && retry <= rebIndexNum) {
                                                    try {
                                                        long curr = System.currentTimeMillis();
                                                        // Example: table "s.t", partition "p1", fields "a,b"
                                                        // gives the index name "t$p1_a_b_idx", built on
                                                        // "s.t$p1" (an index name takes no schema).
                                                        String partIndexName = tableName.substring(tableName.indexOf('.') + 1) + "$" + finalPartName + "_" + indexInfo.fields.replace(',','_') + "_idx";
                                                        printTime(curr, "开始创建分区索引" + partIndexName);
                                                        // The target is the partition table
                                                        // "<schema.table>$<part>"; IF NOT EXISTS makes
                                                        // reruns pass over partitions that are already
                                                        // indexed.
                                                        createIndex = "create " + unique + " index IF NOT EXISTS " + partIndexName + " on " + tableName + "$" + finalPartName + "(" + indexInfo.fields + ")";
                                                        stmt.execute(createIndex);
                                                        long el = System.currentTimeMillis() - curr;
                                                        printTime(System.currentTimeMillis(), "完成创建分区索引:" + createIndex + "，耗时：" + el + "ms");
                                                        // The report records the configured global index
                                                        // name with 'Y', not the generated partition index
                                                        // name.
                                                        STATS_INDEX.add(new IndexCreateStat(tableName, indexInfo.indexName, 'Y', el));
                                                        suc = true;
                                                    } catch (Exception e) {
                                                        log.error("创建分区" + finalFileName + "上的索引失败:" + createIndex);
                                                        retry++;
                                                        log.error("尝试第" + retry + "次创建索引，最多重试" + rebIndexNum + "次");
                                                        try {
                                                            Thread.sleep(10000);
                                                        } catch (InterruptedException ex) {
                                                            throw new RuntimeException(ex);
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                }
                                                allSuc &= suc;
                                            }
                                            (allSuc ? SUCCESS_INDEX : FAILED_INDEX).addAndGet(1);
                                        } catch (Exception e) {
                                            log.error("这里不应该发生异常");
                                            FAILED_INDEX.addAndGet(1);
                                            e.printStackTrace();
                                        }
                                        finally {
                                            try {
                                                if (connection != null) {
                                                    connection.close();
                                                }
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Removed by the renamed file name, which is the key added
                                        // before submission.
                                        notFinishedIndex.remove(ifile.getName());
                                    }
                                });
                            }
                        } else if(fileName.endsWith(".done") && !justIndex) {
                            // Renaming to ".importing" before submission keeps the next scan from
                            // seeing it as ".done" again; fileName then refers to the new name.
                            File ifile = new File(file.getAbsolutePath().replace(".done",".importing"));
                            boolean suc = file.renameTo(ifile);
                            fileName = ifile.getName();
                            // A name without "___" is skipped: the file stays ".importing", is not
                            // counted, and is never retried.
                            if(fileName.indexOf("___")<0) {
                                log.error(fileName + "文件名中不包含表名分隔符___，不合法，请检查导出程序");
                                continue;
                            }
                            // A zero-length file counts as submitted and successful and goes
                            // straight to ".finished" without a task or a report row.
                            if(ifile.length()==0) {
                                totalFile += 1;
                                SUCCESS.addAndGet(1);
                                log.info(fileName + "文件大小为0, 跳过导入");
                                // waiting for index's rename@importing->@finished : indexing
                                File finishedFile = new File(ifile.getAbsolutePath().replace(".importing", ".finished"));
                                suc = ifile.renameTo(finishedFile);
                                String tableName = fileName.split("___")[0].toLowerCase();
                                continue;
                            }
                            // Case is kept here: the name is upper-cased for the catalog map
                            // lookups and used unchanged in the INSERT statement.
                            String tableName = fileName.split("___")[0];
                            String appendix = fileName.split("___")[1];
                            appendix = appendix.substring(0,appendix.indexOf('.'));
                            String finalFileName = ifile.getName();
                            // These copies exist because the anonymous Runnable may only capture
                            // effectively final locals, and dataDir, sep and charset are
                            // reassigned earlier.
                            String finalDataDir = dataDir;
                            totalFile += 1;
                            String finalSep = sep;
                            String finalCharset = charset;
                            if(importing.contains(finalFileName)) {
                                printTime(System.currentTimeMillis(), "文件" + finalFileName + "，已经提交过，不能重复提交导入，程序存在bug，请检查");
                            } else {
                                executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Pool threads keep this name after the task, so log lines
                                        // from a reused thread show the last file it imported
                                        // until the next task renames it.
                                        Thread.currentThread().setName(finalFileName+"-importing");
                                        String thn = Thread.currentThread().getName();
                                        long curr = System.currentTimeMillis();
                                        printTime(curr, "线程[" + thn + "]准备开始导入文件：" + finalDataDir + "/" + finalFileName + "到表" + tableName);
                                        int exitValue = -1;
                                        int rows = 0;
                                        int cols = 0;
                                        Connection connection=null;
                                        try {
                                            connection = DriverManager.getConnection(connectionString, username, password);
                                            // Autocommit is off so that rows are committed once
                                            // per 10,000-row batch instead of once per row.
                                            connection.setAutoCommit(false);
                                            cols = tableInfo.get(tableName.toUpperCase());
                                            if (cols == 0) {
                                                log.error("表[" + tableName + "]未配置");
                                                FAILED.addAndGet(1);
                                                return;
                                            } else {
                                                // Builds one placeholder per column, in catalog
                                                // order. Timestamp types are wrapped in to_timestamp
                                                // with microseconds, date and oracle.date in
                                                // to_date, and all others stay bare. For types [v,
                                                // n, date] the result is "?,?,to_date(?,'yyyy-mm-dd
                                                // hh24:mi:ss'),", and the trailing comma is removed
                                                // next.
                                                String[] colDef = tableDef.get(tableName.toUpperCase());
                                                StringBuffer pad = new StringBuffer();
                                                for (int i = 1; i <= cols; i++) {
                                                    if(colDef[i-1].startsWith("timestamp")) {
                                                        pad.append("to_timestamp(?,'yyyy-mm-dd hh24:mi:ss.SSSSSS')").append(",");
                                                    } else if("date".equals(colDef[i-1]) || "oracle.date".equals(colDef[i-1])) {
                                                        pad.append("to_date(?,'yyyy-mm-dd hh24:mi:ss')").append(",");
                                                    } else {
                                                        pad.append("?").append(",");
                                                    }
                                                }
                                                pad.delete(pad.length()-1,pad.length());
                                                // The INSERT has no column list, so fields in the
                                                // file must follow the table's column order exactly.
                                                PreparedStatement preparedStatement = connection.prepareStatement("insert into "+tableName+" values ("+pad.toString()+")");
                                                FileInputStream fis = new FileInputStream(finalDataDir + "/" + finalFileName);
                                                InputStreamReader reader = new InputStreamReader(fis, finalCharset);
                                                String line = "";
                                                try (BufferedReader br = new BufferedReader(reader)) {
                                                    while ((line = br.readLine()) != null) {
                                                        // Keeps empty tokens between adjacent separators.
                                                        // With sep "i_mpig", "1i_mpigi_mpigabc" gives ["1",
                                                        // "", "abc"], and the empty middle field becomes
                                                        // NULL. A row with fewer fields than columns throws
                                                        // and fails the file; extra trailing fields are
                                                        // ignored.
                                                        String[] row = StringUtils.splitByWholeSeparatorPreserveAllTokens(line, finalSep);
                                                        for(int colno=1;colno<=cols;colno++) {
                                                            if(hasQuote) {
                                                                row[colno-1] = StringUtils.removeStart(row[colno-1], "\"");
                                                                row[colno-1] = StringUtils.removeEnd(row[colno-1], "\"");
                                                            }
                                                            String colType = tableDef.get(tableName.toUpperCase())[colno-1];
                                                            // An empty field is bound as a typed NULL chosen
                                                            // from the catalog type name, for example BIGINT for
                                                            // "int8". Types not listed fall back to VARCHAR.
                                                            if(row[colno-1].length()==0) {
                                                                if("v".equals(colType)) {
                                                                    preparedStatement.setNull(colno, Types.VARCHAR);
                                                                } else if("n".equals(colType)) {
                                                                    preparedStatement.setNull(colno, Types.NUMERIC);
                                                                } else if(colType.startsWith("double")) {
                                                                    preparedStatement.setNull(colno, Types.DOUBLE);
                                                                } else if(colType.startsWith("float")) {
                                                                    preparedStatement.setNull(colno, Types.FLOAT);
                                                                } else if("integer".equals(colType) || "int4".equals(colType)) {
                                                                    preparedStatement.setNull(colno, Types.INTEGER);
                                                                } else if("bigint".equals(colType) || "int8".equals(colType)) {
                                                                    preparedStatement.setNull(colno, Types.BIGINT);
                                                                } else if("date".equals(colType) || "oracle.date".equals(colType)) {
                                                                    preparedStatement.setNull(colno, Types.DATE);
                                                                } else if(colType.startsWith("timestamp")) {
                                                                    preparedStatement.setNull(colno, Types.TIMESTAMP);
                                                                } else {
                                                                    preparedStatement.setNull(colno, Types.VARCHAR);
                                                                }
                                                            } else {
                                                                // numeric values are parsed into BigDecimal, so
                                                                // non-numeric text throws and fails the file. All
                                                                // other values are sent as strings, and dates and
                                                                // timestamps are converted by the SQL wrappers.
                                                                if("n".equals(colType)) {
                                                                    preparedStatement.setBigDecimal(colno,new BigDecimal(row[colno-1]));
                                                                } else {
                                                                    preparedStatement.setString(colno, row[colno-1]);
                                                                }
                                                            }

                                                        }
                                                        // Every 10,000 rows the batch is sent and committed.
                                                        // For 25,000 rows, commits happen at 10,000 and
                                                        // 20,000, and the last 5,000 are sent after the
                                                        // loop.
                                                        preparedStatement.addBatch();
                                                        rows+=1;
                                                        if(rows%10000==0) {
                                                            preparedStatement.executeBatch();
                                                            connection.commit();
                                                        }
                                                        // Progress is logged every million rows.
                                                        if(rows%1000000==0) {
                                                            log.info("线程[" + thn + "]" + finalDataDir + "/" + finalFileName + "已导入" + rows + "行");
                                                        }
                                                    }
                                                    preparedStatement.executeBatch();
                                                    connection.commit();
                                                    exitValue = 0;
                                                } catch (Exception e) {
                                                    printTime(System.currentTimeMillis(), "线程[" + thn + "]导入" + finalDataDir + "/" + finalFileName + "报错, 第" + rows + "行["+line+"]");
                                                    e.printStackTrace();
                                                    exitValue = -1;
                                                }
                                                preparedStatement.close();
                                            }
                                        } catch (Exception e) {
                                            exitValue = -1;
                                            printTime(System.currentTimeMillis(), "线程[" + thn + "]导入" + finalDataDir + "/" + finalFileName + "报错");
                                            e.printStackTrace();
                                        }
                                        finally {
                                            try {
                                                if (connection != null) {
                                                    connection.close();
                                                }
                                            } catch (SQLException e) {
                                                throw new RuntimeException(e);
                                            }
                                        }

                                        // A file counts as imported only when every batch
                                        // committed.
                                        if (exitValue == 0) {
                                            long currentMs = System.currentTimeMillis();
                                            long elapseMs = currentMs - curr;
                                            printTime(System.currentTimeMillis(), "线程[" + thn + "]" + finalDataDir + "/" + finalFileName + "导入成功（共" + rows + "行），耗时:" + elapseMs + "毫秒，清空文件");
                                            // The size is read before the file is emptied below,
                                            // so the report shows the original byte size.
                                            FileImportStat stats = new FileImportStat(finalFileName, ifile.length(), rows, (short) cols, elapseMs);
                                            STATS.add(stats);
                                            FileWriter fw = null;
                                            try {
                                                // Opening with append=false truncates the file to
                                                // zero length, which frees the disk space. Zero
                                                // length is also what lets index mode accept a
                                                // ".importing" file.
                                                fw = new FileWriter(finalDataDir + "/" + finalFileName, false);
                                                fw.write("");
                                                fw.close();
                                                // waiting for index's rename@importing->@finished : indexing
                                                File finishedFile = new File((finalDataDir + "/" + finalFileName).replace(".importing", ".finished"));
                                                // ".finished" is the state that index mode looks
                                                // for.
                                                ifile.renameTo(finishedFile);
                                                finalFileName.split("___")[0].toLowerCase();
                                            } catch (IOException e) {
                                                throw new RuntimeException(e);
                                            }
                                            SUCCESS.addAndGet(1);
                                        } else {
                                            // A failed file keeps its contents and its
                                            // ".importing" name, so later scans do not resubmit
                                            // it.
                                            FAILED.addAndGet(1);
                                        }
                                    }
                                });
                                // Counts only files actually handed to the import pool in this
                                // pass.
                                i += 1;
                            }
                        }
                    } else if(file.isDirectory()) {
                        log.error("不应该出现目录（如果是自己建的，忽略即可）: "+file.getName());
                    }
                }

                // Import mode waits 10 seconds only after a pass that submitted nothing, while
                // index mode waits after every pass.
                if(i==0 && !justIndex) {
                    long currentMs = System.currentTimeMillis();
                    printTime(currentMs,"目录为空，等待10秒后重新扫描(要退出本程序,在-Ddata.dir指定目录下创建空的finished.done文件即可)");
                    Thread.sleep(10000);
                } else if(justIndex) {
                    long currentMs = System.currentTimeMillis();
                    printTime(currentMs,"已处理一批索引，等待10秒后重新扫描(要退出本程序,在-Ddata.dir指定目录下创建空的finished.done文件即可，此时会开始创建分区主表和非分区表上的索引)");
                    Thread.sleep(10000);
                }
                if(!justIndex) {
                    printTime(System.currentTimeMillis(), "导入进度,共需:" + needImportCount + ",提交:" + totalFile + ",成功:" + SUCCESS.get() + ",失败:" + FAILED.get());
                } else {
                    printTime(System.currentTimeMillis(), "索引创建进度,共需:" + needImportCount + ",提交:" + totalIndex + ",成功:" + SUCCESS_INDEX.get() + ",失败:" + FAILED_INDEX.get() + ", 尚未完成创建(未成功、也未失败)的表或分区清单:"
                            +String.join(",",notFinishedIndex.keySet()));
                }
            } else {
                // listFiles returns null when the directory is missing or unreadable; that case is
                // handled like an empty scan.
                long currentMs = System.currentTimeMillis();
                printTime(currentMs,"目录为空，等待10秒后重新扫描(要退出本程序,在-Ddata.dir指定目录下创建空的finished.done文件即可)");
                Thread.sleep(10000);
            }
        }

        // 关闭线程池，等待任务完成
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.DAYS);
        // After polling, each configured index is created on the parent or unpartitioned table,
        // one after another over main's connection, with the same five attempts each. Partition
        // tasks on the index pool may still be running while this goes on.
        if(justIndex) {
            printTime(System.currentTimeMillis(),"开始创建分区主表和非分区表上的索引");
            try  {
                connection = DriverManager.getConnection(connectionString, username, password);
                Statement stmt = connection.createStatement();
                int rebIndexNum = 5;

                // Walks every table in the index definitions, not only tables whose files were
                // seen during this run.
                for (Map.Entry<String, List<IndexInfo>> entry : indexes.entrySet()) {
                    String tableName = entry.getKey();
                    for (IndexInfo indexInfo : indexes.get(tableName)) {
                        String unique = "Y".equals(indexInfo.unique)?"unique":"";
                        String createIndex = "";
                        boolean suc = false;
                        int retry = 1;
                        while (!suc && retry <= rebIndexNum) {
                            try {
                                long curr = System.currentTimeMillis();
                                printTime(curr, "开始创建分区主表(或非分区表)索引" + indexInfo.indexName);
                                // Uses the configured index name on the table named by the map
                                // key.
                                createIndex = "create " + unique + " index IF NOT EXISTS " + indexInfo.indexName + " on " + tableName + "(" + indexInfo.fields + ")";
                                stmt.execute(createIndex);
                                long el = System.currentTimeMillis() - curr;
                                printTime(System.currentTimeMillis(), "完成创建分区主表(或非分区表)索引:" + createIndex + "，耗时：" + el + "ms");
                                suc = true;
                            } catch (Exception e) {
                                log.error("创建分区主表(或非分区表)" + tableName + "上的索引失败:" + createIndex);
                                retry++;
                                log.error("尝试第" + retry + "次创建索引，最多重试" + (rebIndexNum) + "次");
                                try {
                                    Thread.sleep(10000);
                                } catch (InterruptedException ex) {
                                    throw new RuntimeException(ex);
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                log.error("这里不应该发生异常");
                e.printStackTrace();
            }
            finally {
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Both modes end by writing their HTML report to the working directory.
            generateReportForIndex();
        } else {
            generateReport(); // 导入生成报告
        }
        // The index pool is drained last, after the report, so the report lists only index
        // creations that had finished by then.
        indexExecutor.shutdown();
        indexExecutor.awaitTermination(1, TimeUnit.DAYS);
        currentTimeMillis = System.currentTimeMillis();
        printTime(currentTimeMillis,"结束时间");

    }
    // Builds indexes on every existing partition of the tables listed in full_indexInfo.txt,
    // leaving out any table that also appears in indexInfo.txt. Partitions are found through
    // pg_inherits, and each one gets a pool task that creates all of its table's indexes with no
    // retries, logging failures. The method waits for the pool, logs how many partitions were
    // handled, and ends the process.
    private static void createForALlPartIndex() {
        // Holds the tables from indexInfo.txt, used only as an exclusion list.
        Map<String, List<IndexInfo>> indexesSkip = new HashMap<>(16);
        try (BufferedReader br = new BufferedReader(new FileReader("indexInfo.txt"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().startsWith("#") && !("".equals(line.trim()))) {
                    IndexInfo indexInfo = new IndexInfo();
                    String[] ind = line.split(" ");
                    indexInfo.fields = ind[4];
                    indexInfo.unique = ind[3];
                    indexInfo.schenaName = ind[0].toLowerCase();
                    indexInfo.tableName = ind[1].toLowerCase();
                    indexInfo.indexName = ind[2].toLowerCase(); //globle_index_name
                    if (indexesSkip.containsKey(indexInfo.schenaName+"."+indexInfo.tableName)) {
                        indexesSkip.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    } else {
                        indexesSkip.put(indexInfo.schenaName+"."+indexInfo.tableName, new ArrayList<>());
                        indexesSkip.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same five-field line format as indexInfo.txt.
        try (BufferedReader br = new BufferedReader(new FileReader("full_indexInfo.txt"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (!line.trim().startsWith("#") && !("".equals(line.trim()))) {
                    IndexInfo indexInfo = new IndexInfo();
                    String[] ind = line.split(" ");
                    indexInfo.fields = ind[4];
                    indexInfo.unique = ind[3];
                    indexInfo.schenaName = ind[0].toLowerCase();
                    indexInfo.tableName = ind[1].toLowerCase();
                    // The exclusion check runs before the index name is read, so a skipped line
                    // only needs its first two fields to be valid.
                    if (indexesSkip.containsKey(indexInfo.schenaName+"."+indexInfo.tableName)) {
                        continue;
                    }
                    indexInfo.indexName = ind[2].toLowerCase(); //globle_index_name
                    if (indexes.containsKey(indexInfo.schenaName+"."+indexInfo.tableName)) {
                        indexes.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    } else {
                        indexes.put(indexInfo.schenaName+"."+indexInfo.tableName, new ArrayList<>());
                        indexes.get(indexInfo.schenaName+"."+indexInfo.tableName).add(indexInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int i = 0;
        log.info("待处理的表数量: "+indexes.size()+","+indexes.keySet());
        for (Map.Entry<String, List<IndexInfo>> entry : indexes.entrySet()) {
            String fqn = entry.getKey();
            String schemaName = fqn.split("\\.")[0];
            String tableName = fqn.split("\\.")[1];
            Connection connection=null;
            try {
                connection = DriverManager.getConnection(connectionString, username, password);
                // Lists the child tables that inherit from the named table in the named schema,
                // which are its partitions.
                String getPart = "select c.relname\n" +
                        "from pg_class c\n" +
                        "\tjoin pg_inherits i on i.inhrelid = c.oid\n" +
                        "\tjoin pg_class d on d.oid = i.inhparent\n" +
                        "where d.relname = ? and d.relnamespace in (select oid from pg_namespace where nspname = ?)";
                log.info("获取的"+fqn+"的分区清单："+getPart);
                PreparedStatement pstmt = connection.prepareStatement(getPart);
                pstmt.setString(1,tableName);
                pstmt.setString(2,schemaName);
                ResultSet resultSet = pstmt.executeQuery();
                while (resultSet.next()) {
                    i++;
                    String partName = resultSet.getString(1);
                    // Keeps the text after the first '$', so "emp$p1" becomes "p1". A name without
                    // '$' is kept whole because indexOf returns -1.
                    partName = partName.substring(partName.indexOf('$')+1);
                    String finalPartName = partName;
                    indexExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            Connection connection=null;
                            try {
                                connection = DriverManager.getConnection(connectionString, username, password);
                                Statement stmt = connection.createStatement();
                                for (IndexInfo indexInfo : indexes.get(fqn)) {
                                    String unique = "Y".equals(indexInfo.unique)?"unique":"";
                                    String createIndex = "";
                                    try  {
                                        long curr = System.currentTimeMillis();
                                        // For fqn "hr.emp", part "p1" and fields "a,b", this gives
                                        // the index "emp$p1_a_b_idx" on "hr.emp$p1".
                                        String partIndexName = tableName + "$" + finalPartName + "_" + indexInfo.fields.replace(',','_') + "_idx";
                                        printTime(curr, "开始创建分区索引" + partIndexName);
                                        // There is no IF NOT EXISTS here, so an index name that
                                        // already exists fails and is only logged.
                                        createIndex = "create " + unique + " index " + partIndexName + " on " + fqn + "$" + finalPartName + "(" + indexInfo.fields + ")";
                                        stmt.execute(createIndex);
                                        long el=System.currentTimeMillis()-curr;
                                        log.info("创建分区索引:"+createIndex+"完成，耗时："+el+"ms");
                                        STATS_INDEX.add(new IndexCreateStat(fqn,indexInfo.indexName,'Y',el));
                                    } catch (Exception e) {
                                        log.error("创建分区"+finalPartName+"上的索引失败:"+createIndex);
                                        e.printStackTrace();
                                    }
                                }
                                stmt.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (connection != null) {
                                        connection.close();
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
                // The catalog connection for each table is closed in the finally block after all
                // of its partitions have been submitted; the tasks use their own connections.
                resultSet.close();
                pstmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }

        // Shutting down here means the pool cannot be reused, which is fine because the method
        // never returns normally.
        indexExecutor.shutdown();
        try {
            indexExecutor.awaitTermination(1, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        log.info("仅创建分区索引，所有分区索引，共"+i+"个分区已创建完成（父表索引需自己创建），程序退出");
        // The process ends here with status -1 in every case, so none of main's later steps run in
        // this mode.
        System.exit(-1);
    }

    // Sorts index timings from slowest to fastest and writes them as an HTML table to
    // create_index_perf.html in the working directory, overwriting any earlier file.
    private static void generateReportForIndex() {
        String html = "<html>\n\n<head>\n\t<title>索引创建性能</title>\n</head>\n<body>\n\t<h1>索引创建性能</h1>\n\t" +
                "<table border=\"1\" cellspacing=\"0\" cellpadding=\"10\">" +
                "<thead><tr>" +
                "   <th>表</th>" +
                "<th>索引名</th><th>是否分区索引</th><th>耗时(ms)</th>" +
                "</tr></thead>" +
                "<tbody>\n";
        String foot = "</tbody>" +
                "</table></body>\n\n</html>";
        String body = "";
        // Sorting is done in place on the shared list; by this point main has stopped submitting,
        // although index-pool tasks can still add entries.
        STATS_INDEX.sort(new Comparator<IndexCreateStat>() {
            @Override
            public int compare(IndexCreateStat o1, IndexCreateStat o2) {
                // Ties return 0, so equal times keep their original order.
                if(o1.importElapsedMs>o2.importElapsedMs) {
                    return -1;
                }
                if(o1.importElapsedMs<o2.importElapsedMs) {
                    return 1;
                }
                return 0;
            }
        });
        for(IndexCreateStat stat: STATS_INDEX) {
            try {
                body+="<tr>"+
                        "<td>"+stat.tableName+"</td>"+"<td>"+stat.indexName+"</td>"+
                        "<td>"+stat.isPart+"</td>"+"<td>"+stat.importElapsedMs+"</td>"+
                        "</tr>\n";
            } catch (Exception e) {
                log.info("生成报告报错:"+ stat);
                e.printStackTrace();
            }
        }
        try {
            // FileWriter without an append flag replaces any earlier report.
            FileWriter writer = new FileWriter("create_index_perf.html");
            writer.write(html);
            writer.write(body);
            writer.write(foot);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // Sorts file import timings from slowest to fastest and writes them to import_perf.html in the
    // working directory, one row per successfully imported file.
    private static void generateReport() {
        String html = "<html>\n\n<head>\n\t<title>数据导入性能统计</title>\n</head>\n<body>\n\t<h1>数据导入性能统计</h1>\n\t" +
                "<table border=\"1\" cellspacing=\"0\" cellpadding=\"10\">" +
                "<thead><tr>" +
                "   <th>文件名</th>" +
                "<th>文件大小</th><th>行数</th><th>字段数</th><th>耗时(ms)</th>" +
                "</tr></thead>" +
                "<tbody>\n";
        String foot = "</tbody>" +
                "</table></body>\n\n</html>";
        String body = "";
        // Descending by elapsed time; ties return 0 and keep the order in which they were added.
        STATS.sort(new Comparator<FileImportStat>() {
            @Override
            public int compare(FileImportStat o1, FileImportStat o2) {
                if(o1.importElapsedMs>o2.importElapsedMs) {
                    return -1;
                }
                if(o1.importElapsedMs<o2.importElapsedMs) {
                    return 1;
                }
                return 0;
            }
        });
        for(FileImportStat stat: STATS) {
            try {
                body+="<tr>"+
                        "<td>"+stat.fileName+"</td>"+"<td>"+stat.size+"</td>"+
                        "<td>"+stat.rows+"</td>"+"<td>"+stat.cols+"</td>"+"<td>"+stat.importElapsedMs+"</td>"+
                        "</tr>\n";
            } catch (Exception e) {
                log.info("生成报告报错:"+ stat);
                e.printStackTrace();
            }
        }
        try {
            // The earlier report, if any, is overwritten.
            FileWriter writer = new FileWriter("import_perf.html");
            writer.write(html);
            writer.write(body);
            writer.write(foot);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Renames every file whose lower-cased name starts with the prefix, turning ".finished" or
    // ".importing" into ".indexed". Names with other suffixes are renamed to themselves. main
    // passes a lower-cased "table___" prefix, so matching ignores case.
    private static void renameFileWithPrefix(String dataDir, String prefix) {
        File folder = new File(dataDir);

        // A missing directory or a path that is not a directory leaves everything unchanged.
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.getName().toLowerCase().startsWith(prefix)) {
                        File ifile = new File(file.getAbsolutePath().replace(".finished", ".indexed").replace(".importing", ".indexed"));
                        file.renameTo(ifile);
                    }
                }
            }
        }

    }
    private static boolean copyFailedWithError(String copyLogFile) {
        try (BufferedReader br = new BufferedReader(new FileReader(copyLogFile))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("ERROR: ")) {
                    return true;
                }
            }
        } catch (IOException e) {
            return true;
        }
        return false;
    }

}
