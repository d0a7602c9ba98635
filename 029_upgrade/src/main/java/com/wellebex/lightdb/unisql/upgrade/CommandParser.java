/*
 * Turns the upgrade tool's command-line arguments into connection settings and run flags. The
 * constructor passes the arguments to parse. Parse builds the option table from options(), lets
 * Commons CLI parse the arguments and copies each value into a field. Parse errors are logged and
 * rethrown, so no instance exists after bad syntax. After construction, hasHelpOption,
 * validateRequiredOptions and checkParameters report on the parsed values, and the getters expose
 * them.
 */
package com.wellebex.lightdb.unisql.upgrade;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandParser {

	private static final Logger log = LoggerFactory.getLogger(CommandParser.class);

	/**
	 * 源端数据库类型
	 */
	public static final String OPT_SOURCE = "S";
	/**
	 * 目标端数据库类型
	 */
	public static final String OPT_TARGET = "T";
	/**
	 * 数据库ip
	 */
	public static final String OPT_HOST = "h";
	/**
	 * 数据库端口
	 */
	public static final String OPT_PORT = "p";
	/**
	 * 数据库用户名
	 */
	public static final String OPT_USERNAME = "U";
	/**
	 * 数据库密码
	 */
	public static final String OPT_PASSWORD = "W";
	/**
	 * 要连接的数据库名称
	 */
	public static final String OPT_DBNAME = "d";
	/**
	 * 将sql脚本打入到哪个schema(TDSQL_MYSQL、OCEAN_BASE_MYSQL则为database)下(默认: unisql)
	 */
	public static final String OPT_SCHEMA = "s";
	/**
	 * 版本号
	 */
	public static final String OPT_VERSION = "v";
	/**
	 * 是否执行全量脚本选项，具有最高优先级(高于-v)，第一次接入时可以选择执行全量脚本，否则进行增量脚本的迭代升级
	 */
	public static final String OPT_ALL = "all";
	/**
	 * The short and long names are both help, so -help and --help select the same flag, just as
	 * -all and --all do.
	 */
	public static final String OPT_HELP = "help";

	/**
	 * 命令行参数对象
	 */
	private final String[] args;

	/**
	 * 【必选】源端数据库类型(ORACLE、MYSQL)
	 */
	private String source;

	/**
	 * 【必选】目标端数据库类型(
	 * 当源为ORACLE时，目标库取值范围:POSTGRESQL、TDSQL_MYSQL、OCEAN_BASE_MYSQL、TDSQL_PG_ORACLE、GAUSSDB_ORACLE、TDSQL_PG、MITEREL_MYSQL；
	 * 当源为MYSQL时，目标库取值范围:GAUSSDB500_ORACLE、ORACLE_19C、OCEAN_BASE_ORACLE、GAUSSDB_ORACLE、GAUSSDB_MYSQL_B、TDSQL_PG、DM)
	 */
	private String target;

	/**
	 * 【必选】数据库 ip
	 */
	private String host;

	/**
	 * 【必选】数据库端口
	 */
	private String port;

	/**
	 * 【必选】数据库用户名
	 */
	private String username;

	/**
	 * 【必选】数据库密码
	 */
	private String password;

	/**
	 * 【必选】要连接的数据库名称(暂不支持大小写敏感)
	 */
	private String dbname;

	/**
	 * 【非必选】将 sql 脚本打入到哪个schema/database(默认: unisql)
	 */
	private String schema = "unisql";

	/**
	 * 【非必选】升级到指定版本，默认为当前安装包最新版本
	 */
	private String version;

	/**
	 * 是否必须 no
	 * <p>
	 * 是否执行全量脚本选项，具有最高优先级(高于-v)，第一次接入时可以选择执行全量脚本，否则进行增量脚本的迭代升级
	 */
	private boolean all;

	/**
	 * 是否必须 no
	 * <p>
	 * 显示 jar 命令的用法和所有可用的选项
	 */
	private boolean help;

	/**
	 * 命令行对象
	 */
	private CommandLine cmd;

	/**
	 * Parsing runs inside the constructor, so any ParseException propagates out of new and no
	 * object is left half-built.
	 */
	public CommandParser(final String[] args) throws ParseException {
		this.args = args;
		// 参数解析
		parse(args);
	}

	/**
	 * 解析参数
	 */
	private void parse(String[] args) throws ParseException {
		Options options = options();
		CommandLineParser parser = new DefaultParser();
		// The two specific catches must come before ParseException because both are its
		// subclasses. Each logs a hint and rethrows the same exception. For example, a trailing
		// "-p" with no value raises MissingArgumentException.
		try {
			cmd = parser.parse(options, args);
		} catch (UnrecognizedOptionException e) {
			if (log.isErrorEnabled()) {
				log.error("非法参数 [{}]. 请通过 java -jar unisql-upgrade-<version>.jar –help 查看可用的选项", e.getOption());
			}
			throw e;
		} catch (MissingArgumentException e) {
			if (log.isErrorEnabled()) {
				log.error("{}. 请通过 java -jar unisql-upgrade-<version>.jar –help 查看可用的选项", e.getMessage());
			}
			throw e;
		} catch (ParseException e) {
			if (log.isErrorEnabled()) {
				log.error("参数解析异常：{}", e.getMessage());
			}
			throw e;
		}

		// Flags are true only when present. Value options that were not given stay null: omitting
		// -p leaves port null, which makes both validateRequiredOptions and checkParameters return
		// false.
		help = cmd.hasOption(OPT_HELP);
		all = cmd.hasOption(OPT_ALL);
		source = cmd.getOptionValue(OPT_SOURCE);
		target = cmd.getOptionValue(OPT_TARGET);
		host = cmd.getOptionValue(OPT_HOST);
		port = cmd.getOptionValue(OPT_PORT);
		dbname = cmd.getOptionValue(OPT_DBNAME);
		username = cmd.getOptionValue(OPT_USERNAME);
		password = cmd.getOptionValue(OPT_PASSWORD);
		// Only an explicit -s replaces the field's default, so without it getSchema still returns
		// "unisql".
		if (cmd.getOptionValue(OPT_SCHEMA) != null) {
			this.schema = cmd.getOptionValue(OPT_SCHEMA);
		}
		version = cmd.getOptionValue(OPT_VERSION);
	}

	/**
	 * 打印帮助信息
	 */
	public static void printHelp() {
		log.info("Usage:");
		log.info("java -jar unisql-upgrade-<version>.jar -S 源端数据库类型 -T 目标端数据库类型 -h 数据库IP -p 数据库端口 -U 数据库用户名 -W 数据库密码 -d 要连接的数据库名称 [-all] [OPTION]... ");
		log.info("\n");
		log.info("options:");
		log.info("  -S, --source   ,是否必须:是, 源端数据库类型(ORACLE、MYSQL)");
		log.info("  -T, --target   ,是否必须:是, 目标端数据库类型(当源为ORACLE时，目标库取值范围:POSTGRESQL、TDSQL_MYSQL、OCEAN_BASE_MYSQL、TDSQL_PG_ORACLE、GAUSSDB_ORACLE、TDSQL_PG、MITEREL_MYSQL；当源为MYSQL时，目标库取值范围:GAUSSDB500_ORACLE、ORACLE_19C、OCEAN_BASE_ORACLE、GAUSSDB_ORACLE、GAUSSDB_MYSQL_B、TDSQL_PG、DM)");
		log.info("  -h, --host     ,是否必须:是, 数据库IP");
		log.info("  -p, --port     ,是否必须:是, 数据库端口");
		log.info("  -U, --username ,是否必须:是, 数据库用户名");
		log.info("  -W, --password ,是否必须:是, 数据库密码");
		log.info("  -d, --dbname   ,是否必须:是, 要连接的数据库名称。(暂不支持大小写敏感)");
		log.info("  -s, --schema   ,是否必须:否, 将sql脚本打入到哪个schema(TDSQL_MYSQL、OCEAN_BASE_MYSQL则为database)下(默认: unisql )。暂不支持大小写敏感");
		log.info("  -v, --version  ,是否必须:否, 升级到指定版本(版本号见官网的版本发布历史章节，格式：xx(年份).xx(RP版本).xx(增量版本).xxx(补丁版本)。默认为当前安装包最新版本)");
		log.info("  -all, --all    ,是否必须:否, 是否执行全量脚本选项，具有最高优先级(高于-v)，第一次接入时可以选择执行全量脚本，否则进行增量脚本的迭代升级");
		log.info("  -help, --help   显示 jar 命令的用法和所有可用的选项");
		log.info("\n");
	}

	/**
	 * 支持的参数
	 */
	public static Options options() {
		Options options = new Options();
		options.addOption(OPT_SOURCE, "source", true, "源端数据库类型(ORACLE、MYSQL)");
		options.addOption(OPT_TARGET, "target", true, "目标端数据库类型(" +
				"当源为ORACLE时，目标库取值范围:POSTGRESQL、TDSQL_MYSQL、OCEAN_BASE_MYSQL、TDSQL_PG_ORACLE、GAUSSDB_ORACLE；" +
				"当源为MYSQL时，目标库取值范围:GAUSSDB500_ORACLE、ORACLE_19C、OCEAN_BASE_ORACLE、GAUSSDB_ORACLE、GAUSSDB_MYSQL_B、DM)");
		options.addOption(OPT_HOST, "host", true, "数据库IP");
		options.addOption(OPT_PORT, "port", true, "数据库端口");
		options.addOption(OPT_USERNAME, "username", true, "数据库用户名");
		options.addOption(OPT_PASSWORD, "password", true, "数据库密码");
		options.addOption(OPT_DBNAME, "dbname", true, "要连接的数据库名称。(暂不支持大小写敏感)");
		options.addOption(OPT_SCHEMA, "schema", true, "将sql脚本打入到哪个schema(TDSQL_MYSQL、OCEAN_BASE_MYSQL则为database)下(默认: unisql )。暂不支持大小写敏感");
		options.addOption(OPT_VERSION, "version", true, "升级到指定版本(版本号见官网的版本发布历史章节，格式：xx(年份).xx(RP版本).xx(增量版本).xxx(补丁版本)。默认为当前安装包最新版本)");
		options.addOption(OPT_ALL, "all", false, "是否执行全量脚本选项，具有最高优先级(高于-v)，第一次接入时可以选择执行全量脚本，否则进行增量脚本的迭代升级");
		options.addOption(OPT_HELP, "help", false, "显示 jar 命令的用法和所有可用的选项");
		return options;
	}

	/**
	 * 存在显示帮助选项
	 */
	public boolean hasHelpOption() {
		return help;
	}

	/**
	 * 存在执行全量选项
	 */
	public boolean hasAllOption() {
		return all;
	}

	/**
	 * 是否包含必要的参数
	 */
	public boolean validateRequiredOptions() {
		return source != null && target != null && host != null && port != null && dbname != null
				&& username != null && password != null;
	}

	/**
	 * Checks source, target, host, port and then, if given, version, in that order, logging the
	 * first failure and returning false; username, password and dbname are not examined. Source
	 * must be ORACLE or MYSQL, ignoring case. Target passes if it names any DbType constant, so
	 * "tdsql_pg" resolves to TDSQL_PG, while null fails because DbType.of throws.
	 */
	public boolean checkParameters() {
		if (!(DbType.ORACLE.name().equalsIgnoreCase(source) || DbType.MYSQL.name().equalsIgnoreCase(source))) {
			if(log.isErrorEnabled()){
				log.error("源端数据库类型输入不正确！");
			}
			return false;
		}
		try{
			DbType.of(target);
		}catch (IllegalArgumentException e){
			if(log.isErrorEnabled()){
				log.error("目标端数据库类型输入不正确！");
			}
			return false;
		}
		if (!CommandParser.isValidIpv4(host)) {
			if(log.isErrorEnabled()){
				log.error("IP地址输入不正确！");
			}
			return false;
		}
		if (!CommandParser.isValidPort(port)) {
			if(log.isErrorEnabled()){
				log.error("端口号输入不正确！");
			}
			return false;
		}
		// Any exception from the formatting call counts as a bad version. Its return value is
		// discarded.
		if (version != null) {
			try {
				UniSqlUpgradeApplication.formatVersionToFourSegments(version);
			} catch (Exception e) {
				if(log.isErrorEnabled()){
					log.error("版本号输入格式不正确！");
				}
				return false;
			}
		}
		return true;
	}

	public static boolean isValidIpv4(String ip) {
		String ipv4Pattern = "^(25[0-5]|2[0-4][0-9]|[0-1]?[0-9][0-9]?)\\." +
				"(25[0-5]|2[0-4][0-9]|[0-1]?[0-9][0-9]?)\\." +
				"(25[0-5]|2[0-4][0-9]|[0-1]?[0-9][0-9]?)\\." +
				"(25[0-5]|2[0-4][0-9]|[0-1]?[0-9][0-9]?)$";
		return ip != null && ip.matches(ipv4Pattern);
	}

	/**
	 * Null or non-numeric text makes parseInt throw NumberFormatException, giving false. Values 0
	 * through 65535 pass, so "65536" and "-1" fail.
	 */
	public static boolean isValidPort(String port) {
		try {
			int portNumber = Integer.parseInt(port);
			return portNumber >= 0 && portNumber <= 65535;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	/**
	 * Returns the -d value, although the getter's name differs from the dbname field.
	 */
	public String getDatabase() {
		return dbname;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getSchema() {
		return schema;
	}

	public String getVersion() {
		return version;
	}
}
