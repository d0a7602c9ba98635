/*
 * Exports tables from the source database to delimited text files by writing one SELECT statement
 * per export unit into a .sql file and running the external unload binary on it in a fixed-size
 * thread pool. Non-partitioned tables come from notPartTable.txt and are cut into units by a
 * modulo condition; partitioned tables come from partTable.txt and get one unit per listed
 * partition. Worker tasks share three atomic counters and the STATS list, and rename each output
 * from .exporting to .done only when the unload exits with code 0. After every task is submitted,
 * main writes the unit count, waits for the pool to drain, and then renders an HTML timing report
 * from STATS.
 */
package com.wellebex.lightdb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({
        "PATH_TRAVERSAL_OUT",
        "PATH_TRAVERSAL_IN",
        "SQL_INJECTION_JDBC",
        "EXTERNAL_CONFIG_CONTROL",
        "DMI_HARDCODED_EXEC_COMMAND",
        "COMMAND_INJECTION",
})
public class OracleExport {
    private static final Logger log = LoggerFactory.getLogger(OracleExport.class);

    // Builds a new SimpleDateFormat on each call because that class is not thread-safe, so a
    // shared instance could garble output if this were called from pool threads.
    public static void printTime(long timestamp, String prefix) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedTime = dateFormat.format(new Date(timestamp));
        log.info(prefix + formattedTime);
    }

    public static native int addOne(int x);

    // Worker threads append to this list concurrently, and a copy-on-write list makes those
    // appends safe without locking; generateReport reads and sorts it only after the pool has
    // terminated.
    final static CopyOnWriteArrayList<TableExportStat> STATS = new CopyOnWriteArrayList<>();

    // All settings arrive as -D system properties; a non-numeric threadCount or shardCount makes
    // Integer.parseInt throw and ends the run before any task is submitted.
    public static void main(String[] args) throws IOException, InterruptedException {
        log.info("本程序为了确保最大化性能，应运行在lightdb服务端所在的服务器, 所以不传递ip");
        log.info(System.getProperty("java.library.path"));
        long timestamp = System.currentTimeMillis();
        printTime(timestamp, "开始时间：");
        int parallel = 4;
        String threadCount = System.getProperty("threadCount");
        if (null != threadCount) {
            parallel = Integer.parseInt(threadCount);
        }
        long keepAliveTime = 60;
        TimeUnit unit = TimeUnit.SECONDS;
        // With a capacity of Integer.MAX_VALUE the queue never fills in practice, so submit never
        // rejects a task however many units the list files produce.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // Core and maximum sizes are equal, so the pool keeps exactly parallel threads and the
        // keep-alive time has no effect; a parallel of 0 or less makes this constructor throw
        // IllegalArgumentException.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(parallel, parallel, keepAliveTime, unit, workQueue, threadFactory);
        final String dataDir = System.getProperty("data.dir");
        final String userInfo = System.getProperty("userInfo");
        // Only the presence of the property matters; any value, even an empty one, turns it on.
        final boolean hasNull = null != System.getProperty("hasNull");
        String sep = System.getProperty("sep");
        final String finalSep;
        // Presence of limit100 caps every generated query at 100 rows via rownum.
        final boolean justTest = null != System.getProperty("limit100");
        // Usage text is printed and the process exits only when both properties are missing; a
        // missing userInfo alone is caught by the check below, and a missing data.dir alone falls
        // back to a fixed directory.
        if (null == dataDir && null == userInfo) {
            log.info("usage: java -Ddata.dir=xxx -DuserInfo=username/password@ip:port/dbname -jar oracleexport.jar\n" +
                    "data.dir 文件存放路径\n" +
                    "userInfo 到oracle的连接串\n"+
                    "sep 字段分隔符，默认i_mpig\n" +
                    "shardCount 非分区表分片数 默认20\n"+
                    "threadCount 线程数,默认4\n"+
                    "hasNull 取模字段是否有null值，最好选没有的，同时不要配置该选项\n"+
                    "limit100 是否仅导出100行（测试目的）\n"+
                    "涉及的配置文件：notPartTable.txt，partTable.txt"
            );
            System.exit(-1);
        }
        // shardCount is used only for tables that export as a single unit, as the number of pieces
        // the finished file is split into.
        int shardCount = 20;
        String shardCountNum = System.getProperty("shardCount");
        if (null != shardCountNum) {
            shardCount = Integer.parseInt(shardCountNum);
        }
        if (null == sep) {
            finalSep = "i_mpig";
        } else {
            finalSep = sep;
        }
        if (null == userInfo) {
            log.error("-DuserInfo必须传递，格式：username/password@ip:port/dbname");
            System.exit(-1);
        }
        String dataD = dataDir;
        if (null == dataDir) {
            dataD = "/home/lightdb";
        }
        File dir = new File(dataD);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Single-element atomic arrays serve as mutable counters that the anonymous Runnables can
        // capture and update from any pool thread.
        final AtomicIntegerArray totalFile = new AtomicIntegerArray(1);
        final AtomicIntegerArray success = new AtomicIntegerArray(1);
        final AtomicIntegerArray failed = new AtomicIntegerArray(1);
        try {
            // The list file is resolved against the working directory; if it cannot be opened, the
            // IOException is caught below and the run goes on to partitioned tables.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("notPartTable.txt"));
            String notPartTable;
            while ((notPartTable = bufferedReader.readLine()) != null) {
                notPartTable = notPartTable.trim();
                // Blank lines and lines starting with # are skipped, so comments are allowed in
                // the list file.
                if ("".equals(notPartTable) || notPartTable.startsWith("#")) {
                    continue;
                }
                final String finalDataDir = dataD;
                // Each line needs at least three comma fields: table name, modulo column, and a
                // number divided by 20480 and rounded up to get the unit count. For example, 50000
                // gives ceil(2.44) = 3 units with conditions mod(col,3) = 0, 1 and 2; 10000 gives
                // 1 unit; 0 gives no units, so nothing is exported for that table.
                final int mod = (int) Math.ceil(Integer.parseInt(notPartTable.split(",")[2]) / (20480d));
                String finalNotPartTable = notPartTable.split(",")[0];
                for (int i = 0; i < mod; i++) {
                    String finalFileName = finalNotPartTable + "___" + i;
                    String finalCond = "mod(" + notPartTable.split(",")[1] + "," + mod + ") = " + i;
                    // A single unit needs no modulo filter, so it selects every row, including
                    // rows whose modulo column is null, and its file keeps the bare table name.
                    if (mod == 1) {
                        finalCond = "1=1";
                        finalFileName = finalNotPartTable;
                    }
                    final String sqlFile = dataD + "/" + finalFileName + ".sql";
                    // Creates the parent directory first, because FileWriter does not create
                    // missing directories.
                    createNewFileNoExists(sqlFile);
                    String exportSql = "select * from " + finalNotPartTable + " t where " + finalCond;
                    if (justTest) {
                        exportSql = exportSql + " and rownum<=100 ";
                    }
                    try {
                        FileWriter writer = new FileWriter(sqlFile);
                        writer.write(exportSql);
                        writer.close();
                        log.info("生成sqluldr2 sql文件:" + sqlFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The total is incremented on the submitting thread before the task is queued,
                    // so progress lines logged by workers already include this unit.
                    totalFile.getAndAdd(0, 1);
                    // Anonymous classes can capture only effectively final locals; finalFileName
                    // is reassigned above, so these final copies are what the Runnable sees.
                    String finalSep2 = finalSep;
                    String finalFileName1 = finalFileName;
                    int finalNotPartTableShardCount = shardCount;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Pool threads are reused, so the name set here stays on the thread
                            // until its next task renames it.
                            Thread.currentThread().setName(finalFileName1 + "-exporting");
                            log.info("线程[" + Thread.currentThread().getName() + "]准备开始导出到：" + finalDataDir + "/" + finalFileName1);
                            long startTime = System.currentTimeMillis();
                            // Runtime.exec(String) splits the command on whitespace, so userInfo,
                            // the separator and all paths must contain no spaces or they become
                            // separate arguments.
                            String cmd = "sqluldr2_linux64_10204.bin user=" + userInfo + " field=" + finalSep2 + " safe=yes charset=ZHS16GBK " +
                                    "sql=" + sqlFile + " " +
                                    "file=" + finalDataDir + "/" + finalFileName1 + ".exporting";
                            // 日志中不输出连接串中的口令
                            String maskedCmd = cmd.replace("user=" + userInfo + " ", "user=*** ");
                            Process process = null;
                            try {
                                process = Runtime.getRuntime().exec(cmd);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            // Standard output is read to the end before waitFor so that the child
                            // cannot block on a full pipe; each line is copied into this program's
                            // log.
                            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                            String line;
                            while (true) {
                                try {
                                    if (!((line = reader.readLine()) != null)) break;
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                log.info(line);
                            }
                            try {
                                process.waitFor();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            int exitValue = process.exitValue();
                            long exportElapsedMs = System.currentTimeMillis() - startTime;
                            log.info("执行导出命令" + maskedCmd + "执行完成，共耗时" + exportElapsedMs + "ms，返回码：" + exitValue);
                            // Only exit code 0 counts as success; any other code increments failed
                            // and leaves the .exporting file in place.
                            if (exitValue == 0){
                                File file = new File(finalDataDir + "/" + finalFileName1 + ".exporting");
                                // A single-unit table is exported as one file and then divided
                                // into shardCount pieces by line count.
                                if (mod==1){
                                    //单个导出文件按行数拆分为多个分片
                                    try {
                                        // wc -l prints the line count followed by the path, so the
                                        // first space-separated token is the count.
                                        process = Runtime.getRuntime().exec("wc -l "+file.getAbsolutePath());
                                        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                        long linesPerPiece = 0;
                                        while (true) {
                                            try {
                                                if (!((line = reader.readLine()) != null)) break;
                                            } catch (IOException e) {
                                                throw new RuntimeException(e);
                                            }
                                            // For example, 1000001 lines and a shardCount of 20
                                            // give ceil(1000001 / 20.0) = 50001 lines per piece,
                                            // so split writes 20 files.
                                            linesPerPiece = (long)Math.ceil(Long.parseLong(line.split(" ")[0])/ (double)finalNotPartTableShardCount);
                                        }
                                        String splitPrefix = finalFileName1+"___";
                                        // split runs in finalDataDir (see pb.directory below) and
                                        // writes files named splitPrefix plus split's own suffix plus
                                        // ".exporting". changeAllSplitToDone relies on that prefix
                                        // and suffix.
                                        String[] splitCmd = {"split","-l",linesPerPiece+"",file.getAbsolutePath(),"--additional-suffix=.exporting",splitPrefix};
                                        log.info("切换到"+finalDataDir+"执行拆分："+String.join(" ",splitCmd));
                                        ProcessBuilder pb=new ProcessBuilder(splitCmd);
                                        pb.redirectErrorStream(true);
                                        // Running split in the data directory makes its relative
                                        // output names land beside the source file.
                                        pb.directory(new File(finalDataDir));
                                        process = pb.start();
                                        exitValue = process.waitFor();
                                        if (exitValue == 0){
                                            // Split pieces are created with the .exporting suffix
                                            // and renamed to .done only after split exits with
                                            // code 0.
                                            changeAllSplitToDone(finalDataDir,splitPrefix);
                                            log.info("拆分大文件"+file.getName()+"为"+finalNotPartTableShardCount+"个分片完成，导入程序2.5版本以上配套了索引");
                                        }else{
                                            log.info("大文件"+file.getName()+"拆分失败，返回码"+exitValue+"，这不应该发生，除非空间不足，需检查");
                                            // A failed split counts the unit as failed and returns
                                            // before success is counted and before a stat is
                                            // recorded.
                                            failed.addAndGet(0, 1);
                                            log.error("待导出对象总数量:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        failed.addAndGet(0, 1);
                                        log.error("待导出对象总数量:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
                                        return;
                                    }
                                }else{
                                    //大表清单
                                    File done = new File(finalDataDir + "/" + finalFileName1 + ".done");
                                    // For a multi-unit table, each unit's file is renamed directly
                                    // to .done; the boolean result of renameTo is not checked.
                                    file.renameTo(done);
                                }
                                success.addAndGet(0, 1);
                                // Only the unit name and elapsed time come from this run; the
                                // other constructor arguments are fixed at -1.
                                TableExportStat stat = new TableExportStat(finalFileName1, -1L, -1L, (short) -1, exportElapsedMs);
                                STATS.add(stat);
                            } else {
                                failed.addAndGet(0, 1);
                            }
                            log.info("待导出对象总数量:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
                            try {
                                reader.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
                // Rows whose modulo column is null match none of the "= i" conditions, so when
                // hasNull is set this extra unit exports them with an "is null" filter; it is
                // needed only when mod > 1, since a single unit already uses 1=1.
                if (mod > 1 && hasNull) {
                    String finalFileName = finalNotPartTable + "___null";
                    String finalCond = "mod(" + notPartTable.split(",")[1] + "," + mod + ") is null";
                    // The SQL file goes under a stage subdirectory of the data directory, while
                    // the unload output below is still written to the data directory itself.
                    final String sqlFile = dataD + "/stage/" + finalFileName + ".sql";
                    createNewFileNoExists(sqlFile);
                    String exportSql = "select * from " + finalNotPartTable + " t where " + finalCond;
                    if (justTest) {
                        exportSql = exportSql + " and rownum<=100 ";
                    }
                    try {
                        FileWriter writer = new FileWriter(sqlFile);
                        writer.write(exportSql);
                        writer.close();
                        log.info("生成sqluldr2 sql文件:" + sqlFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    totalFile.getAndAdd(0, 1);
                    String finalSep1 = finalSep;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName(finalFileName + "-exporting");
                            log.info("线程[" + Thread.currentThread().getName() + "]准备开始导出到：" + finalDataDir + "/" + finalFileName);
                            long startTime = System.currentTimeMillis();
                            String cmd = "sqluldr2_linux64_10204.bin user=" + userInfo + " field=" + finalSep1 + " safe=yes charset=ZHS16GBK " +
                                    "sql=" + sqlFile + " " +
                                    "file=" + finalDataDir + "/" + finalFileName + ".exporting";
                            // 日志中不输出连接串中的口令
                            String maskedCmd = cmd.replace("user=" + userInfo + " ", "user=*** ");
                            Process process = null;
                            try {
                                process = Runtime.getRuntime().exec(cmd);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                            String line;
                            while (true) {
                                try {
                                    if (!((line = reader.readLine()) != null)) break;
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                log.info(line);
                            }
                            try {
                                process.waitFor();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            int exitValue = process.exitValue();
                            long exportElapsedMs = System.currentTimeMillis() - startTime;
                            // Same run-drain-wait sequence as the modulo units, but success is a
                            // plain rename with no splitting step.
                            log.info("执行导出命令" + maskedCmd + "执行完成，共" + exportElapsedMs + "ms，返回码：" + exitValue);
                            if (exitValue == 0) {
                                File src = new File(finalDataDir + "/" + finalFileName + ".exporting");
                                File done = new File(finalDataDir + "/" + finalFileName + ".done");
                                src.renameTo(done);
                                success.addAndGet(0, 1);
                                TableExportStat stat = new TableExportStat(finalFileName, -1L, -1L, (short) -1, exportElapsedMs);
                                STATS.add(stat);
                            } else {
                                failed.addAndGet(0, 1);
                            }
                            log.info("待导出对象总数量:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
                            try {
                                reader.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            // Any IOException while reading the list, including a missing file, is printed and
            // ends only this phase; tasks already submitted keep running.
            e.printStackTrace();
        }
        log.info("所有非分区表导出任务已提交，共" + totalFile.get(0));
        try {
            // Each line needs at least three comma fields and a parenthesised, |-separated
            // partition list; for example "ORDERS,a,b,(P1|P2)" yields units ORDERS___P1 and
            // ORDERS___P2.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("partTable.txt"));
            String partTable;
            while ((partTable = bufferedReader.readLine()) != null) {
                partTable = partTable.trim();
                if ("".equals(partTable) || partTable.startsWith("#")) {
                    continue;
                }
                final String finalDataDir = dataD;
                String field = partTable.split(",")[2];
                // Only the text between the first ( and the first ) is taken, so the partition
                // names must contain neither bracket.
                String[] parts = partTable.substring(partTable.indexOf('(') + 1, partTable.indexOf(')')).split("\\|");
                for (String part : parts) {
                    final String finalFileName = partTable.split(",")[0] + "___" + part;
                    String finalPartTable = partTable.split(",")[0] + " partition(" + part + ")";
                    final String sqlFile = dataD + "/stage/" + finalFileName + ".sql";
                    createNewFileNoExists(sqlFile);
                    // Partition queries have no WHERE clause, which is why the test limit below
                    // begins with "where" rather than "and".
                    String exportSql = "select * from " + finalPartTable + " t";
                    if (justTest) {
                        exportSql = exportSql + " where rownum<=100 ";
                    }
                    try {
                        FileWriter writer = new FileWriter(sqlFile);
                        writer.write(exportSql);
                        writer.close();
                        log.info("生成sqluldr2 sql文件:" + sqlFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    totalFile.getAndAdd(0, 1);
                    String finalSep1 = finalSep;
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            Thread.currentThread().setName(finalFileName + "-exporting");
                            long startTime = System.currentTimeMillis();
                            log.info("线程[" + Thread.currentThread().getName() + "]准备开始导出到：" + finalDataDir + "/" + finalFileName);
                            String cmd = "sqluldr2_linux64_10204.bin user=" + userInfo + " field=" + finalSep1 + " safe=yes charset=ZHS16GBK " +
                                    "sql=" + sqlFile + " " +
                                    "file=" + finalDataDir + "/" + finalFileName + ".exporting";
                            // 日志中不输出连接串中的口令
                            String maskedCmd = cmd.replace("user=" + userInfo + " ", "user=*** ");
                            Process process = null;
                            try {
                                process = Runtime.getRuntime().exec(cmd);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                            String line;
                            while (true) {
                                try {
                                    if (!((line = reader.readLine()) != null)) break;
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                                log.info(line);
                            }
                            try {
                                process.waitFor();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            int exitValue = process.exitValue();
                            long exportElapsedMs = System.currentTimeMillis() - startTime;
                            log.info("执行命令" + maskedCmd + "执行完成，共" + exportElapsedMs + "ms，返回码：" + exitValue);
                            if (exitValue == 0) {
                                File src = new File(finalDataDir + "/" + finalFileName + ".exporting");
                                File done = new File(finalDataDir + "/" + finalFileName + ".done");
                                src.renameTo(done);
                                success.addAndGet(0, 1);
                                TableExportStat stat = new TableExportStat(finalFileName, -1L, -1L, (short) -1, exportElapsedMs);
                                STATS.add(stat);
                            } else {
                                failed.addAndGet(0, 1);
                            }
                            log.info("待导出对象总数量:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
                            try {
                                reader.close();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
            bufferedReader.close();
            log.info("所有分区表和非分区表任务均已经提交，共:" + totalFile.get(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The count is written after both lists are submitted, so it holds the full number of
            // units while exports may still be running.
            FileWriter writer = new FileWriter(dataD + "/count");
            writer.write(String.valueOf(totalFile.get(0)));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // shutdown lets queued tasks finish; if awaitTermination reaches its one-day limit it
        // returns false, which is not checked, and the report is generated anyway.
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.DAYS);
        log.info("所有分区表和非分区表都已导出完成，共:" + totalFile.get(0) + ",成功:" + success.get(0) + ",失败:" + failed.get(0));
        generateReport();
        timestamp = System.currentTimeMillis();
        printTime(timestamp, "结束时间：");
    }

    // Renames every entry in the directory whose name begins with splitPrefix from .exporting to
    // .done; entries already ending in .done are left as they are, and nothing happens if the path
    // is not a directory or cannot be listed.
    private static void changeAllSplitToDone(String finalDataDir, String splitPrefix) {
        File folder = new File(finalDataDir);

        if (folder.isDirectory()) {
            // 获取目录中的所有文件
            File[] files = folder.listFiles();

            if (files != null) {
                // 遍历文件并检查名称前缀
                for (File file : files) {
                    if (file.getName().startsWith(splitPrefix)) {
                        // 将 .exporting 后缀改为 .done
                        File doneFile = new File(file.getAbsolutePath().replace(".exporting",".done"));
                        file.renameTo(doneFile);

                    }
                }
            }
        }
    }

    // Writes import_perf.html to the working directory as one table row per successful unit,
    // slowest first, between a fixed header and footer.
    private static void generateReport() {
        String template = """
                <html>

                <head>
                \t<title>数据导出性能统计</title>
                </head>
                <body>
                \t<h1>数据导出性能统计</h1>
                \t<table border="1" cellspacing="0" cellpadding="10"><thead><tr>   <th>表名</th><th>文件大小</th><th>行数</th><th>耗时(ms)</th></tr></thead><tbody>
                """;
        String footer = """
                </tbody></table></body>

                </html>""";
        String body = "";

        // Orders by elapsed time descending; for example, times of 500, 1200 and 800 ms become
        // rows in the order 1200, 800, 500, and equal times keep their relative order.
        STATS.sort(new Comparator<TableExportStat>() {
            @Override
            public int compare(TableExportStat tableExportStat, TableExportStat t1) {
                if (tableExportStat.exportElapsedMs > t1.exportElapsedMs) {
                    return -1;
                }
                if (tableExportStat.exportElapsedMs < t1.exportElapsedMs) {
                    return 1;
                }
                return 0;
            }
        });
        for (TableExportStat stat : STATS) {
            try {
                // Values are placed into the cells exactly as they are, and a failure on one row
                // is logged and skips only that row.
                body += "<tr><td>" + stat.tableName + "</td><td>" + stat.size + "</td><td>" + stat.rows + "</td><td>" + stat.exportElapsedMs + "</td></tr>\n";
            } catch (Exception e) {
                log.error("生成报告报错:" + stat.toString());
                e.printStackTrace();
            }
        }
        try {
            // The report file is overwritten on each run, and header, body and footer are written
            // in that order to form one document.
            FileWriter writer = new FileWriter("import_perf.html");
            writer.write(template);
            writer.write(body);
            writer.write(footer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Creates the parent directories and then an empty file if either is missing; callers always
    // pass a path containing a slash, so the parent is never null here, and an IOException is
    // logged rather than thrown, leaving the later FileWriter to fail on its own.
    @SuppressFBWarnings({
            "PATH_TRAVERSAL_OUT",
            "WMI_WRONG_MAP_ITERATOR"
    })
    public static void createNewFileNoExists(String allPath) {
        File file = new File(allPath);
        File fileParent = file.getParentFile();
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            log.error(e.getMessage());
        }
    }
}
