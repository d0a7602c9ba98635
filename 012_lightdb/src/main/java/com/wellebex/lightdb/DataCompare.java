/*
 * Compares the row count of every table in a set of schemas between an Oracle database and
 * LightDB, reached through the PostgreSQL JDBC driver, and writes the result to an HTML report.
 * main reads connection settings from system properties and takes the schema list from the first
 * non-blank, non-# line of a config file. On each side a catalog query produces one count(1)
 * statement per table. Each statement then runs as a task on a fixed thread pool with its own
 * connection, storing its count in a shared static sorted map and bumping shared atomic counters.
 * Once both pools finish, the Oracle map is walked to build the report rows and the summary.
 */
package com.wellebex.lightdb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings(value = { "PATH_TRAVERSAL_OUT", "PATH_TRAVERSAL_IN", "SQL_INJECTION_JDBC",
		"EXTERNAL_CONFIG_CONTROL", "DMI_HARDCODED_EXEC_COMMAND" })
public class DataCompare {

	private static final Logger log = LoggerFactory.getLogger(DataCompare.class);

	// A new SimpleDateFormat is built on each call; the epoch milliseconds are shown in the JVM's
	// default time zone.
	public static void printTime(long time, String prefix) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeResult = sdf.format(new Date(time));
		log.info(prefix + timeResult);
    }

	// Maps the lowercased owner.table key to its Oracle row count and is filled concurrently by
	// pool tasks. Skip-list order means the report rows come out sorted by key.
	static ConcurrentSkipListMap<String, Long> oracleRows = new ConcurrentSkipListMap<String, Long>();
	// Keys here are schemaname.tablename exactly as the LightDB catalog query returns them, with
	// no case change. A report row matches only when this key equals the Oracle key string.
	static ConcurrentSkipListMap<String, Long> lightdbRows = new ConcurrentSkipListMap<String, Long>();
	// The task counters are bumped by pool threads when a task finishes, while TOTAL is bumped on
	// the main thread after each submit. Progress logs from early tasks can therefore show a total
	// that is still growing.
	final static AtomicInteger SUCCESS = new AtomicInteger(0);
	final static AtomicInteger FAILED = new AtomicInteger(0);
	final static AtomicInteger TOTAL = new AtomicInteger(0); 
	final static AtomicInteger SUCCESS_LIGHTDB = new AtomicInteger(0);
	final static AtomicInteger FAILED_LIGHTDB = new AtomicInteger(0);
	final static AtomicInteger TOTAL_LIGHTDB = new AtomicInteger(0);
	public static void main(String[] args) throws IOException, InterruptedException {
		try {
			 // Loading the driver classes registers them with DriverManager; if either class is
			 // missing, main returns before doing any work.
			 Class.forName("oracle.jdbc.driver.OracleDriver");
			 Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		long startTime = System.currentTimeMillis();
		printTime(startTime, "开始时间：");
		// The same size is used for both pools, and both run at once, so up to twice this many
		// database connections can be open together.
		int threadCount = 4;
		String threadCountProperty = System.getProperty("threadCount");
		if (threadCountProperty != null) {
			threadCount = Integer.parseInt(threadCountProperty);
		}
		ExecutorService executor = Executors.newFixedThreadPool(threadCount);
		String userInfo = System.getProperty("userInfo");
		String username = System.getProperty("username");
		String password = System.getProperty("password");
		String lightdbUrl = System.getProperty("lightdbUrl");
		String usernameLightDB = System.getProperty("usernameLightDB");
		String passwordLightDB = System.getProperty("passwordLightDB");
		// Only userInfo is checked; a missing password or LightDB setting surfaces later as a
		// connection error.
		if (userInfo == null) {
			log.info("usage: java -DuserInfo=host:port/database -DlightdbUrl=host:port/database -Dusername=xxx -Dpassword=xxx"
					+ "-DusernameLightDB=xxx -DpasswordLightDB=xxx -Dconf.dir=xxx -DthreadCount=xxx -jar datacompare.jar\n"
					+ "userInfo 到oracle的连接串\n" + "username 到oracle的用户名\n" + "password 到oracle的密码\n"
					+ "lightdbUrl 到lightdb的jdbc url\n" + "usernameLightDB 到lightdb的用户名\n" + "passwordLightDB 到lightdb的密码\n"
					+ "threadCount 线程数,默认8\n" + "confDir 表的schema清单,逗号分割、带单引号。默认值当前路径data_compare.txt\n");
			System.exit(-1);
		}
		String confDir = System.getProperty("conf.dir");
		if (confDir == null) {
			confDir = "data_compare.txt";
		}
		// The loop stops at the first line that is non-empty after trimming and not a # comment.
		// That line is pasted verbatim into the SQL IN (...) clauses, so it must be quoted,
		// comma-separated names such as 'HR','SCOTT'.
		BufferedReader reader = new BufferedReader(new FileReader(confDir));
		String owners = "";
		while ((owners = reader.readLine()) != null) {
			owners = owners.trim(); 
			if (!"".equals(owners) && !owners.startsWith("#")) {
				break;
			}
		}
		// one row per table: table name and a count(1) statement, with an index hint where the table has an index
		String sqlOracle = String.format("with indx_t as (SELECT\n"
				+ "\tDISTINCT owner || '.' || table_name x1, 'select /*+ PARALLEL_INDEX(t,' || first_value(index_name) OVER(PARTITION BY owner, table_name ORDER BY uniqueness DESC) || ',3) */count(1) from ' || owner || '.' || table_name || ' t'\n"
				+ "FROM\n"
				+ "\tdba_indexes\n"
				+ "WHERE\n"
				+ "\ttable_type = 'TABLE'\n"
				+ "\tAND owner IN (%s)) \n"
				+ "select * from indx_t union select owner || '.' || table_name, 'select /*+ parallel(t 2) */ count(1) from ' || owner || '.' || table_name || ' t'\n"
				+ "from dba_tables WHERE owner || '.' || table_name NOT IN (select x1 from indx_t) AND owner IN (%s)", 
				owners == null?"":owners.toUpperCase(), owners.toUpperCase());
		// The catalog query runs on its own connection, which is closed before any task opens one,
		// so it is never shared across threads.
		try {
			String connectionString = "jdbc:oracle:thin:@" + userInfo;
			Connection connection = null;
			try {
				connection = DriverManager.getConnection(connectionString, username, password);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Statement stmt = connection.createStatement();
			log.info("生成统计语句：" + sqlOracle);
			ResultSet resultSet = stmt.executeQuery(sqlOracle);
			// Keys are unique owner.table names, so each table gets exactly one count task.
			Map<String, String> getRowsStmt = new HashMap<String, String>(16);
			while (resultSet.next()) {
				getRowsStmt.put(resultSet.getString(1), resultSet.getString(2));
			}
			resultSet.close();
			stmt.close();
			connection.close();
			for (Entry<String, String> ddl : getRowsStmt.entrySet()) {
				executor.submit(new Runnable() {
					@Override
					public void run() {
						// exitValue becomes -1 only when the count statement fails. A failure to
						// connect throws out of run() into the discarded Future, so that table is
						// then counted as neither success nor failure and never reaches
						// oracleRows.
						int exitValue = 0;
						log.info("线程[" + Thread.currentThread().getName() + "]准备开始统计：" + ddl.getValue());
						Connection connection = null;
						try {
							connection = DriverManager.getConnection(connectionString, username, password);
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
						try {
							// 执行此命令
							Statement stmt = connection.createStatement();
							ResultSet resultSet = stmt.executeQuery(ddl.getValue());
							while (resultSet.next()) {
								// Lowercasing turns, for example, HR.EMPLOYEES into hr.employees,
								// so it can equal the key LightDB stores unchanged.
								oracleRows.put(ddl.getKey().toLowerCase(), resultSet.getLong(1));
							}
							resultSet.close();
							stmt.close();
						} catch (Exception e) {
							log.info("sql执行报错:" + ddl.getValue());
							e.printStackTrace();
							exitValue = -1;
						}

						// The connection is closed whether or not the count succeeded. If close
						// throws, the success and failure counters are skipped for that table.
						try {
							connection.close();
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
						log.info("oracle执行命令" + ddl.getValue() + "执行完成，返回码：" + exitValue);
						if (exitValue == 0) {
							SUCCESS.addAndGet(1);
						} else {
							FAILED.addAndGet(1);
						}
						log.info("oracle总表数:" + TOTAL.get() + ",成功:" + SUCCESS.get() + ",失败:" + FAILED.get());
					}
				});
				TOTAL.addAndGet(1);
			}
			reader.close();
			log.info("待对比oracle表总数:" + TOTAL.get());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}	
		
		// Oracle tasks may still be running, so both databases are counted at the same time.
		ExecutorService executorLightDB = Executors.newFixedThreadPool(threadCount);
		String sqlLightDB = 
				"with indx_t as (select distinct schemaname || '.' || tablename x1,"
				+ "'select /*+ index(t '|| first_value(indexname) over(partition by schemaname,tablename order by substr(indexdef,8,1) desc) ||') */count(1) from ' || schemaname || '.' || tablename || ' t' from pg_indexes where schemaname in ("
				+ owners.toLowerCase()
				+ ")and schemaname || '.' || tablename in "
				+ "   (select (select nspname from pg_namespace d where d.oid=relnamespace) || '.' ||  relname "
                + "      from pg_class where relkind in ('p','r') and relispartition='f'))\n"
				+ "select * from indx_t union \n"
				+ "select schemaname || '.' || tablename,'select count(1) from ' || schemaname || '.' || tablename || ' t' from pg_tables where schemaname || '.' || tablename not in (select x1 from indx_t) "
				+ " and schemaname || '.' || tablename in "
                + "   (select (select nspname from pg_namespace d where d.oid=relnamespace) || '.' ||  relname \n"
				+ "                      from pg_class where relkind in ('p','r') and relispartition='f')\n"
				+ "  and schemaname in (" + owners.toLowerCase() + ") and tablename not like 'BIN$%%$0'";
		// The index hint uses the first index ordered by substr(indexdef,8,1) desc. Character 8 is
		// 'U' in "CREATE UNIQUE INDEX" and 'I' in "CREATE INDEX", so unique indexes win. The
		// pg_class filter keeps plain tables (relkind 'r') and partitioned parents ('p') but
		// leaves out individual partitions.
		try {
			String connectionString = "jdbc:postgresql://" + lightdbUrl;
			Connection connection = null;
			try {
				connection = DriverManager.getConnection(connectionString, usernameLightDB, passwordLightDB);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Statement stmt = connection.createStatement();
			log.info("生成统计语句：" + sqlLightDB);
			ResultSet resultSet = stmt.executeQuery(sqlLightDB);
			Map<String, String> getRowsStmt = new HashMap<String, String>(16);
			while (resultSet.next()) {
				getRowsStmt.put(resultSet.getString(1), resultSet.getString(2));
			}
			resultSet.close();
			stmt.close();
			connection.close();
			for (Entry<String, String> ddl : getRowsStmt.entrySet()) {
				executorLightDB.submit(new Runnable() {
					@Override
					public void run() {
						int exitValue = 0;
						log.info("线程[" + Thread.currentThread().getName() + "]准备开始统计：" + ddl.getValue());
						Connection connection = null;
						try {
							connection = DriverManager.getConnection(connectionString, usernameLightDB, passwordLightDB);
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
						try {
							// 执行此命令
							Statement stmt = connection.createStatement();
							ResultSet resultSet = stmt.executeQuery(ddl.getValue());
							while (resultSet.next()) {
								// Unlike the Oracle side, the key is stored as returned, without
								// lowercasing.
								lightdbRows.put(ddl.getKey(), resultSet.getLong(1));
							}
							resultSet.close();
							stmt.close();
						} catch (Exception e) {
							log.error("sql执行报错:" + ddl.getValue());
							e.printStackTrace();
							exitValue = -1;
						}

						try {
							connection.close();
						} catch (SQLException e) {
							throw new RuntimeException(e);
						}
						log.info("lightdb执行命令" + ddl.getValue() + "执行完成，返回码：" + exitValue);
						if (exitValue == 0) {
							SUCCESS_LIGHTDB.addAndGet(1);
						} else {
							FAILED_LIGHTDB.addAndGet(1);
						}
						log.info("lightdb总表数:" + TOTAL_LIGHTDB.get() + ",成功:" + SUCCESS_LIGHTDB.get() + ",失败:" + FAILED_LIGHTDB.get());
					}
				});
				TOTAL_LIGHTDB.addAndGet(1);
			}
			reader.close();
			log.info("待对比lightdb表总数:" + TOTAL_LIGHTDB.get());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		log.info("所有lightdb表统计任务已提交，共" + TOTAL_LIGHTDB.get() + "，等待所有lightdb表统计完成。");
		// shutdown lets queued tasks finish but accepts no new ones. The boolean from
		// awaitTermination is ignored, so after a one-day timeout the report is built from
		// whatever counts exist.
		executor.shutdown();
		executor.awaitTermination(1, TimeUnit.DAYS);
		log.info("所有oracle表已统计完成，共:" + TOTAL.get() + ",成功:" + SUCCESS.get() + ",失败:" + FAILED.get() + "\n\n\n\n");
		executorLightDB.shutdown();
		executorLightDB.awaitTermination(1, TimeUnit.DAYS);
		log.info("所有lightdb表已统计完成:" + TOTAL_LIGHTDB.get() + ",成功:" + SUCCESS_LIGHTDB.get() + ",失败:" + FAILED_LIGHTDB.get());
		String html = "<html>\n\n<head>\n" + 
				"\t<title>lightdb与oracle数据对比报告</title>\n" +
				"</head>\n<body>\n";
		String summary = "\t<h1>比对汇总</h1>\n";
		String compreHead = "\t<h1>数据比对明细</h1>\n" + 
				"\t<table border=\"1\" cellspacing=\"0\" cellpadding=\"10\"><thead><tr><th>表名</th><th>oracle行数</th><th>lightdb行数</th><th>是否一致</th></tr></thead><tbody>\n";
		String foot = "</tbody></table></body>\n\n</html>";
		String body = "";
		// Any value of -Ddebug, even an empty one, turns on the dump of both key sets.
		boolean debug = System.getProperty("debug") != null;
		int incorrect = 0;
		int oraclehas = 0;
		int correct = 0;
		if (debug) {
			log.info("oracle: " + oracleRows.size() + "," + oracleRows.keySet());
			log.info("lightdb: " + lightdbRows.size() + "," + lightdbRows.keySet());
		}
		// Rows are driven only by Oracle keys, so a table that exists only in LightDB shows up
		// solely in the summary's table count.
		for(Entry<String, Long> oracleTable:oracleRows.entrySet()) {
			try {
				long oracleRows = oracleTable.getValue();
				// count(1) is never negative, so -1 can only mean the key is missing. Example:
				// Oracle 10 with no LightDB key gives -1, which takes the "missing" branch and
				// increments both incorrect and oraclehas.
				long lightdbRows = DataCompare.lightdbRows.getOrDefault(oracleTable.getKey(), (long) -1);
				String info = "不一致";
				String bg = "bgcolor=\"#FF0000\"";
				// Matching rows get no background, while every other row keeps the red cell.
				if (oracleRows == lightdbRows) {
					bg = "";
					info = "一致";
					correct++;
				} else if (lightdbRows == -1) {
					info = "oracle中存在该表，但是lightdb中不存在，迁移缺失!";
					incorrect++;
					oraclehas++;
				} else {
					incorrect++;
				}
				body += "<tr><td>" + oracleTable.getKey() + "</td>"
						+ "<td>" + oracleRows + "</td>"
						+ "<td>" + lightdbRows + "</td>"
						+ "<td " + bg + ">" + info + "</td></tr>\n";
			} catch (Exception e) {
				log.error("生成报告报错, oracleTable.getKey()=" + oracleTable.getKey());
				e.printStackTrace();
			}
		}
		// The sizes count only tables whose count was stored, not submitted tasks. MessageFormat
		// applies locale number grouping, so 1234 prints as 1,234.
		summary += MessageFormat.format("<h2>oracle共:{0}张表，lightdb共:{1}张表。其中完全一致:{2}张。不一致:{3}张，不一致中lightdb缺少的表:{4}张</h2>", 
				DataCompare.oracleRows.size(), DataCompare.lightdbRows.size(), correct, incorrect, oraclehas);
		try {
			// The report is written to the working directory and replaces any earlier file of the
			// same name.
			FileWriter writer = new FileWriter("data_compare.html");
			writer.write(html);
			writer.write(summary);
			writer.write(compreHead);
			writer.write(body);
			writer.write(foot);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// startTime is reused here to hold the end time.
		startTime = System.currentTimeMillis();
		printTime(startTime,"结束时间：");
	}
	
}
