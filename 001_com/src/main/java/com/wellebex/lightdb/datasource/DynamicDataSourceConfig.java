/*
 * Binds the dyn.spring properties from jrescloud.properties into a list of per-connection pool
 * settings, then serves those settings and the built connection pools by name. Spring fills the
 * list through the setters and then calls afterPropertiesSet. That method drops entries with blank
 * names and gathers the distinct non-empty ta codes. It then sets the shared single-ta fields in
 * BusinessMinService and, for the hash strategy, hands an index range of entries to ShardingUtil.
 * getConfigDSByName searches the settings by exact, prefixed or partial name and turns an Oracle
 * TNS-style url into host:port/service form on a copy, while getDataSource reads the built pool
 * out of the routing bean registered as targetDataSource.
 */
package com.wellebex.lightdb.datasource;

import com.wellebex.lightdb.base.BusinessMinService;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.datasource.util.ShardingUtil;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import com.wellebex.lightdb.utils.TaEncryptUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.context.annotation.PropertySource;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.util.ReflectionUtils;

/**
 * Database connection pool configuration
 *
 */
@ConfigurationProperties(prefix = "dyn.spring")
@PropertySource(value = "classpath:jrescloud.properties")
public class DynamicDataSourceConfig extends BusinessService implements InitializingBean,GlobalCons{
	/**
	 * Data source parameter configuration
	 */
	private List<DataSource> datasources;
	/**
	 * Multi-parent database isolation mode
	 * 判断业务是否开启了一父一数据源模式，如果开启，那数据源的名称将以一父一数据源规则进行处理。即dyn.spring.datasource配置属性需要配置taCode
	 */
	private volatile boolean isTaDbIsolation = false;
	
	/**
	 * 分片策略
	 */
	private String shardingStrategy;
	/**
	 * 分片数据源起始索引
	 */
	private Integer shardingDataSourceStart;
	/**
	 * 分片数据源结束索引
	 */
	private Integer shardingDataSourceEnd;
	
	/**
	 * Collects the name of each configured entry in list order; once afterPropertiesSet has run,
	 * blank-named entries are already gone from the list, so none appear here.
	 */
	public List<String> getDataSources(String longTaCode){
		List<String> dataSources = new ArrayList<String>();
		for (DataSource dataSource : datasources) {
			dataSources.add(dataSource.getName());
		}
		return dataSources;
	}
	
	/**
	 * Sole legal person - legal person n libraries only two databases
	 * Sole legal person - legal person 1 library, there is only one database
	 * One person multi-legal person - each legal person has only one database
	 * @return
	 */
	public String getTaCode(){
		// Returns an empty string whatever the taCode field holds, including the value
		// afterPropertiesSet stores there.
		return "";
	}
	/**
	 * Set by afterPropertiesSet only when exactly one distinct ta code was collected, and
	 * otherwise left null; volatile makes that startup write visible to other threads.
	 */
	private volatile String taCode;
	/** 公司列表 */
	private Set<String> taList=new HashSet<>();
	
	/**
	 * Returns the live set, not a copy, so codes added later by afterPropertiesSet show up to
	 * earlier callers, and changes made through the returned set alter the size checks in
	 * getDataSource.
	 */
	public Set<String> getTaCodeList(){
		return taList;
	}
	
	/**
	 * 单条数据库连接配置信息
	 *
	 */
	public static class DataSource{
		/** 公司代码*/
		private String taCode;
		/** 数据源名称 */
		private String name;
		/** Driven class name */
		private String driverClassName;
		/** 链接 */
		private String url;
		/** username */
		private String username;
		/** Password */
		private String password;
		/** 连接池启动时的初始值 */
		private int initialSize;
		/** Connection pool maximum value */
		private int maxActive;
		/** Maximal number can continue to establish connection, if greater than waiting */
		private int maxIdle;
		/** Extension plugin filters */
		private String filters;
		/** MyBatis XML scan scan path example: classpath:mappings*/
		@Deprecated
		private String mapperLocations;
		/** MyBatis Java Mapper paths example: com.****.mapper*/
		@Deprecated
		private String basePackage;
		/**
		 * 标记当 Statement 或连接被泄露时是否需要删除。注意: 设置为 true 后如果要生效 statement 将会强制跟踪。
		 */
		private boolean removeAbandoned;
		/**
		 * 标记多少秒连接被废弃时，会被删除
		 */
		private Long removeAbandonedTimeout = 300L;
		/**
		 * 标记是否要记录废弃 Statement 或连接的堆栈跟踪信息。removeAbandoned 为 true 时生效。
		 */
		private boolean logAbandoned;
		/**
		 * 配置间隔多久才进行一次检查，检查需要关闭的空闲连接，单位是毫秒
		 */
		private Long timeBetweenEvictionRunsMillis = 600000L;
		/**
		 * 配置一个连接在池中最小生存的时间，单位是毫秒（链接存活超过该时间将被剔除）
		 */
		private Long minEvictableIdleTimeMillis = 300000L;
		/**
		 * Test it is available when the connection is removed from time the pool
		 */
		private Boolean testOnBorrow = false;
		/**
		 * Test if it is still available when the connection is idle for a period of time
		 */
		private Boolean testWhileIdle = true;
		/**
		 * 数据库连接被重置（孤儿连接）重连间隔时间（单位：毫秒）；
		 */
		private long timeBetweenConnectErrorMillis = 10000;
		/**
		 * 重试重连次数；
		 */
		private int connectionErrorRetryAttempts = 30;

		private int maxWait;

		/**
		 * Null means getValidationQuery derives a query from the driver class name instead.
		 */
		private String validationQuery;
		
		private boolean defaultAutoCommit;
		
		private String connectionInitSqls;

		public int getMaxActive() {
			return maxActive;
		}

		public void setMaxActive(int maxActive) {
			this.maxActive = maxActive;
		}

		public int getMaxIdle() {
			return maxIdle;
		}

		public void setMaxIdle(int maxIdle) {
			this.maxIdle = maxIdle;
		}

		public int getMaxWait() {
			return maxWait;
		}

		public void setMaxWait(int maxWait) {
			this.maxWait = maxWait;
		}

		/**
		 * An explicit value always wins. Otherwise the driver class name is searched
		 * case-sensitively for the lowercase ORACLE text: oracle.jdbc.OracleDriver yields the
		 * dual-table form, and com.mysql.cj.jdbc.Driver yields select 1.
		 */
		public String getValidationQuery() {
			if(validationQuery != null){
				return validationQuery;
			}
			if(driverClassName.contains(ORACLE)){
				return "select 1 from dual";
			}
			return "select 1";
		}

		public void setValidationQuery(String validationQuery) {
			this.validationQuery = validationQuery;
		}

		public boolean isDefaultAutoCommit() {
			return defaultAutoCommit;
		}

		public void setDefaultAutoCommit(boolean defaultAutoCommit) {
			this.defaultAutoCommit = defaultAutoCommit;
		}

		public String getConnectionInitSqls() {
			return connectionInitSqls;
		}

		public void setConnectionInitSqls(String connectionInitSqls) {
			this.connectionInitSqls = connectionInitSqls;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDriverClassName() {
			return driverClassName;
		}

		public void setDriverClassName(String driverClassName) {
			this.driverClassName = driverClassName;
		}

		/**
		 * This getter has a side effect: for MySQL or MariaDB drivers it appends batching and
		 * fetch options to the stored url, and the rewriteBatchedStatements check stops later
		 * calls from appending them again. Example: a url ending in /db gains
		 * ?rewriteBatchedStatements=true&..., and one ending in /db?useSSL=false gets the same
		 * options joined with &. A url that already names rewriteBatchedStatements is left as it
		 * is, even if it lacks the other options.
		 */
		public String getUrl() {
			// With no driver class name the database kind is unknown, so the stored url is
			// returned untouched.
			if (StringUtils.isBlank(this.driverClassName))
				return this.url;
			// Matching is case-sensitive on the class name; com.mysql.cj.jdbc.Driver and
			// org.mariadb.jdbc.Driver both match.
			if(this.driverClassName.contains("mysql") || this.driverClassName.contains("mariadb")){
				if (!url.contains("rewriteBatchedStatements")) {
					if (this.url.contains("?")) {
						this.url += "&rewriteBatchedStatements=true&tcpRcvBuf=4194304&useCursorFetch=true&defaultFetchSize=1000";
					}else {
						this.url += "?rewriteBatchedStatements=true&tcpRcvBuf=4194304&useCursorFetch=true&defaultFetchSize=1000";
					}
				}
			}
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		/**
		 * Returns the stored text, which may still be in encrypted form; decryptPwd gives the
		 * usable value.
		 */
		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getMapperLocations() {
			return mapperLocations;
		}

		public void setMapperLocations(String mapperLocations) {
			this.mapperLocations = mapperLocations;
		}

		public String getBasePackage() {
			return basePackage;
		}

		public void setBasePackage(String basePackage) {
			this.basePackage = basePackage;
		}
		/**
		 * A value ending in === counts as encrypted: the three-character marker is stripped and
		 * the rest is decrypted by TaEncryptUtil with ConfigPasswordEncryptor.ENCRYPT_ALGORITHM.
		 * Any other value is returned as plain text. Decryption errors propagate through the
		 * declared Exception.
		 */
		public String decryptPwd() throws Exception {
			if(password.endsWith("===")) {
				return TaEncryptUtil.decrypt(StringUtils.removeEnd(password, "==="),ConfigPasswordEncryptor.ENCRYPT_ALGORITHM);
			}
			return password;
			
		}
		/**
		 * 多父数据库隔离机制-多父数据源的taCode
		 * 
		 * @return
		 */
		public String getTaCode() {
			// The stored taCode field is not returned, so getConfigDSByName, afterPropertiesSet
			// and the BeanCopier copy all see an empty string here.
			return "";
		}

		public void setTaCode(String taCode) {
			this.taCode = taCode;
		}

		public String getFilters() {
			return filters;
		}

		public void setFilters(String filters) {
			this.filters = filters;
		}

		public int getInitialSize() {
			// Values below 1, including the 0 an unset int keeps, fall back to 10: 0 gives 10, -3
			// gives 10, 5 gives 5.
			return initialSize < 1 ? 10 : initialSize;
		}

		public void setInitialSize(int initialSize) {
			this.initialSize = initialSize;
		}

		public Long getTimeBetweenEvictionRunsMillis() {
			return timeBetweenEvictionRunsMillis;
		}

		public void setTimeBetweenEvictionRunsMillis(Long timeBetweenEvictionRunsMillis) {
			this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
		}

		public Long getMinEvictableIdleTimeMillis() {
			return minEvictableIdleTimeMillis;
		}

		public void setMinEvictableIdleTimeMillis(Long minEvictableIdleTimeMillis) {
			this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
		}

		public long getTimeBetweenConnectErrorMillis() {
			return timeBetweenConnectErrorMillis;
		}

		public void setTimeBetweenConnectErrorMillis(long timeBetweenConnectErrorMillis) {
			this.timeBetweenConnectErrorMillis = timeBetweenConnectErrorMillis;
		}

		public int getConnectionErrorRetryAttempts() {
			return connectionErrorRetryAttempts;
		}

		public void setConnectionErrorRetryAttempts(int connectionErrorRetryAttempts) {
			this.connectionErrorRetryAttempts = connectionErrorRetryAttempts;
		}

		/**
		 * Entry point for the builder, whose own constructor is package-private.
		 */
		public static DataSourceBuilder builder() {
			return new DataSourceBuilder();
		}

		/**
		 * A no-arg instance keeps the field defaults: abandon timeout 300, eviction run 600000 ms,
		 * minimum idle 300000 ms, testOnBorrow false, testWhileIdle true, reconnect interval 10000
		 * ms and 30 retry attempts; getConfigDSByName creates its copy target this way.
		 */
		public DataSource() {

		}

		/**
		 * Assigns every argument directly over the field defaults, so a null Long or Boolean or a
		 * 0 passed here is kept; the fallbacks for initialSize, validationQuery and url apply only
		 * later, when those getters are read.
		 */
		public DataSource(final String taCode, final String name, final String driverClassName, final String url,final String username, final String password, final int initialSize, final int maxActive,final int maxIdle, final String filters, final String mapperLocations,final String basePackage, final boolean removeAbandoned,final Long removeAbandonedTimeout, final boolean logAbandoned,final Long timeBetweenEvictionRunsMillis,final Long minEvictableIdleTimeMillis, final Boolean testOnBorrow,final Boolean testWhileIdle, final long timeBetweenConnectErrorMillis,final int connectionErrorRetryAttempts, final int maxWait,final String validationQuery, final boolean defaultAutoCommit,final String connectionInitSqls) {
			this.taCode = taCode;
			this.name = name;
			this.driverClassName = driverClassName;
			this.url = url;
			this.username = username;
			this.password = password;
			this.initialSize = initialSize;
			this.maxActive = maxActive;
			this.maxIdle = maxIdle;
			this.filters = filters;
			this.mapperLocations = mapperLocations;
			this.basePackage = basePackage;
			this.removeAbandoned = removeAbandoned;
			this.removeAbandonedTimeout = removeAbandonedTimeout;
			this.logAbandoned = logAbandoned;
			this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
			this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
			this.testOnBorrow = testOnBorrow;
			this.testWhileIdle = testWhileIdle;
			this.timeBetweenConnectErrorMillis = timeBetweenConnectErrorMillis;
			this.connectionErrorRetryAttempts = connectionErrorRetryAttempts;
			this.maxWait = maxWait;
			this.validationQuery = validationQuery;
			this.defaultAutoCommit = defaultAutoCommit;
			this.connectionInitSqls = connectionInitSqls;
		}

		public boolean isRemoveAbandoned() {
			return removeAbandoned;
		}

		public void setRemoveAbandoned(final boolean removeAbandoned) {
			this.removeAbandoned = removeAbandoned;
		}

		public Long getRemoveAbandonedTimeout() {
			return removeAbandonedTimeout;
		}

		public void setRemoveAbandonedTimeout(final Long removeAbandonedTimeout) {
			this.removeAbandonedTimeout = removeAbandonedTimeout;
		}

		public boolean isLogAbandoned() {
			return logAbandoned;
		}

		public void setLogAbandoned(final boolean logAbandoned) {
			this.logAbandoned = logAbandoned;
		}

		public Boolean getTestOnBorrow() {
			return testOnBorrow;
		}

		public void setTestOnBorrow(final Boolean testOnBorrow) {
			this.testOnBorrow = testOnBorrow;
		}

		public Boolean getTestWhileIdle() {
			return testWhileIdle;
		}

		public void setTestWhileIdle(final Boolean testWhileIdle) {
			this.testWhileIdle = testWhileIdle;
		}

		/**
		 * Fluent builder: each setter stores one value and returns the builder, and build hands
		 * all 25 values to the all-args constructor.
		 */
		public static class DataSourceBuilder {

			private String taCode;

			private String name;

			private String driverClassName;

			private String url;

			private String username;

			private String password;

			private int initialSize;

			private int maxActive;

			private int maxIdle;

			private String filters;

			private String mapperLocations;

			private String basePackage;

			private boolean removeAbandoned;

			private Long removeAbandonedTimeout;

			private boolean logAbandoned;

			private Long timeBetweenEvictionRunsMillis;

			private Long minEvictableIdleTimeMillis;

			private Boolean testOnBorrow;

			private Boolean testWhileIdle;

			private long timeBetweenConnectErrorMillis;

			private int connectionErrorRetryAttempts;

			private int maxWait;

			private String validationQuery;

			private boolean defaultAutoCommit;
			
			private String connectionInitSqls;

			/**
			 * Package-private, so code outside the package obtains a builder through
			 * DataSource.builder().
			 */
			DataSourceBuilder() {
			}

			public DataSourceBuilder taCode(final String taCode) {
				this.taCode = taCode;
				return this;
			}

			public DataSourceBuilder name(final String name) {
				this.name = name;
				return this;
			}

			public DataSourceBuilder driverClassName(final String driverClassName) {
				this.driverClassName = driverClassName;
				return this;
			}

			public DataSourceBuilder url(final String url) {
				this.url = url;
				return this;
			}

			public DataSourceBuilder username(final String username) {
				this.username = username;
				return this;
			}

			public DataSourceBuilder password(final String password) {
				this.password = password;
				return this;
			}

			public DataSourceBuilder initialSize(final int initialSize) {
				this.initialSize = initialSize;
				return this;
			}

			public DataSourceBuilder maxActive(final int maxActive) {
				this.maxActive = maxActive;
				return this;
			}

			public DataSourceBuilder maxIdle(final int maxIdle) {
				this.maxIdle = maxIdle;
				return this;
			}

			public DataSourceBuilder filters(final String filters) {
				this.filters = filters;
				return this;
			}

			@Deprecated
			public DataSourceBuilder mapperLocations(final String mapperLocations) {
				this.mapperLocations = mapperLocations;
				return this;
			}

			@Deprecated
			public DataSourceBuilder basePackage(final String basePackage) {
				this.basePackage = basePackage;
				return this;
			}

			public DataSourceBuilder removeAbandoned(final boolean removeAbandoned) {
				this.removeAbandoned = removeAbandoned;
				return this;
			}

			public DataSourceBuilder removeAbandonedTimeout(final Long removeAbandonedTimeout) {
				this.removeAbandonedTimeout = removeAbandonedTimeout;
				return this;
			}

			public DataSourceBuilder logAbandoned(final boolean logAbandoned) {
				this.logAbandoned = logAbandoned;
				return this;
			}

			public DataSourceBuilder timeBetweenEvictionRunsMillis(final Long timeBetweenEvictionRunsMillis) {
				this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
				return this;
			}

			public DataSourceBuilder minEvictableIdleTimeMillis(final Long minEvictableIdleTimeMillis) {
				this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
				return this;
			}

			public DataSourceBuilder testOnBorrow(final Boolean testOnBorrow) {
				this.testOnBorrow = testOnBorrow;
				return this;
			}

			public DataSourceBuilder testWhileIdle(final Boolean testWhileIdle) {
				this.testWhileIdle = testWhileIdle;
				return this;
			}

			public DataSourceBuilder timeBetweenConnectErrorMillis(final long timeBetweenConnectErrorMillis) {
				this.timeBetweenConnectErrorMillis = timeBetweenConnectErrorMillis;
				return this;
			}

			public DataSourceBuilder connectionErrorRetryAttempts(final int connectionErrorRetryAttempts) {
				this.connectionErrorRetryAttempts = connectionErrorRetryAttempts;
				return this;
			}

			public DataSourceBuilder maxWait(final int maxWait) {
				this.maxWait = maxWait;
				return this;
			}

			public DataSourceBuilder validationQuery(final String validationQuery) {
				this.validationQuery = validationQuery;
				return this;
			}

			public DataSourceBuilder defaultAutoCommit(final boolean defaultAutoCommit) {
				this.defaultAutoCommit = defaultAutoCommit;
				return this;
			}

			public DataSourceBuilder connectionInitSqls(final String connectionInitSqls) {
				this.connectionInitSqls = connectionInitSqls;
				return this;
			}

			/**
			 * Unset builder fields hold Java defaults (null for Long and Boolean, 0 or false for
			 * primitives), not the DataSource field defaults, because they pass through the
			 * all-args constructor. A built entry without removeAbandonedTimeout therefore has
			 * null there instead of 300, and connectionErrorRetryAttempts is 0 instead of 30.
			 */
			public DataSource build() {
				return new DataSource(this.taCode, this.name, this.driverClassName, this.url, this.username,
						this.password, this.initialSize, this.maxActive, this.maxIdle, this.filters,
						this.mapperLocations, this.basePackage, this.removeAbandoned, this.removeAbandonedTimeout,
						this.logAbandoned, this.timeBetweenEvictionRunsMillis, this.minEvictableIdleTimeMillis,
						this.testOnBorrow, this.testWhileIdle, this.timeBetweenConnectErrorMillis,
						this.connectionErrorRetryAttempts, this.maxWait, this.validationQuery, this.defaultAutoCommit,this.connectionInitSqls);
			}

			@Override
			public String toString() {
				// Prints the raw builder fields rather than the values the DataSource getters
				// would derive, so an initialSize of 0 shows as 0, not 10, and a MySQL url shows
				// without the appended options.
				return "DynamicDataSourceConfig.DataSource.DataSourceBuilder(taCode=" + this.taCode + ", name="
						+ this.name + ", driverClassName=" + this.driverClassName + ", url=" + this.url + ", username="
						+ this.username + ", password=" + this.password + ", initialSize=" + this.initialSize
						+ ", maxActive=" + this.maxActive + ", maxIdle=" + this.maxIdle + ", filters=" + this.filters
						+ ", mapperLocations=" + this.mapperLocations + ", basePackage=" + this.basePackage
						+ ", removeAbandoned=" + this.removeAbandoned + ", removeAbandonedTimeout="
						+ this.removeAbandonedTimeout + ", logAbandoned=" + this.logAbandoned
						+ ", timeBetweenEvictionRunsMillis=" + this.timeBetweenEvictionRunsMillis
						+ ", minEvictableIdleTimeMillis=" + this.minEvictableIdleTimeMillis + ", testOnBorrow="
						+ this.testOnBorrow + ", testWhileIdle=" + this.testWhileIdle
						+ ", timeBetweenConnectErrorMillis=" + this.timeBetweenConnectErrorMillis
						+ ", connectionErrorRetryAttempts=" + this.connectionErrorRetryAttempts + ", maxWait="
						+ this.maxWait + ", validationQuery=" + this.validationQuery + ", defaultAutoCommit="
						+ this.defaultAutoCommit + ", connectionInitSqls=" + this.connectionInitSqls + ")";
			}
		}
	}

	/**
	 * Compared case-sensitively against the driver class name in getValidationQuery.
	 */
	private static final String ORACLE = "oracle";
	/**
	 * getConfigDSByName treats a url containing this character as an Oracle TNS descriptor and
	 * rewrites it.
	 */
	private static final String LEFT_BRACKET = "(";

	public List<DataSource> getDatasources() {
		return datasources;
	}

	/**
	 * Property binding calls this with the raw list; afterPropertiesSet later swaps in a filtered
	 * list, so this reference is not the one kept.
	 */
	public void setDatasources(List<DataSource> datasources) {
		this.datasources = datasources;
	}

	/**
	 * 根据数据源name 找配置参数
	 * 动态数据源时，无法在配置中指定，需要程序指定，无论是spring.datasource下的连接信息和dyn.spring，需要将它们结合起来
	 * @param dsName 
	 * @return
	 */
	public DataSource getConfigDSByName(String dsName) {
		// currentTaCode is fixed to the empty string, and the entry side of the test maps a null
		// ta code to the empty string. An entry therefore matches when its name equals dsName and
		// its getTaCode is empty or null.
		String currentTaCode="";
		DataSource dataSource = null;
		List<DataSource> dsList = getDatasources();
		if (!CollectionUtils.isEmpty(dsList)) {
			for (DataSource ds : dsList) {
				// 优先精确匹配数据源
				if (ds != null && StringUtils.equals(ds.getName(), dsName) && (StringUtils.equals(ds.getTaCode() == null ? "" : ds.getTaCode(), currentTaCode) || StringUtils.equals(ds.getTaCode(), currentTaCode))) {
					dataSource = ds;
					break;
				}
			}
		}
		// The fallback searches run only for the name default or for names containing trade; any
		// other unmatched name goes straight to the failure below.
		if (dataSource == null && dsName != null && currentTaCode != null && ("default".equals(dsName)||dsName.contains("trade"))) {
			/**
			 * 多父数据源对应规则名称为  taCode + dsName
			 * 该判断主要是为了多数据源兼容处理
			 */
			logger.info("dsName="+dsName+",currentTaCode="+currentTaCode);
		   //1.先找前缀格式的数据源
			if (!CollectionUtils.isEmpty(dsList)) {
				for (DataSource ds : dsList) {
					logger.info("  ds.getName"+ds.getName()+", dsName="+dsName+",currentTaCode="+currentTaCode);
					// Prefix form taCode + dsName; with the empty currentTaCode this key is just
					// dsName.
					if (ds != null && StringUtils.equals(ds.getName(), currentTaCode + dsName)) {
						dataSource = ds;
						logger.info("找到数据源："+ds.getName());
						break;
					}
				}
			}
			//2.再找模糊匹配
			if(dataSource == null && !CollectionUtils.isEmpty(dsList)) {
				for (DataSource ds : dsList) {
					logger.info("  ds.getName"+ds.getName()+", dsName="+dsName+",currentTaCode="+currentTaCode);
					// Takes the first entry in list order whose name contains dsName. With entries
					// tradeA and tradeB and dsName trade, tradeA is chosen, so reordering the
					// configuration changes the result.
					if (ds != null &&  ds.getName()!=null && ds.getName().contains(dsName)) {
						dataSource = ds;
						logger.info("找到数据源：ds.getName="+ds.getName()+",dsName="+dsName);
						break;
					}
				}
			}
		}
	
		// Before failing, the name and ta code of each configured entry are logged to show what
		// was available; the TaException carries code SP-1003.
		if (dataSource == null) {
			logger.error("获取不到["+dsName+"]的数据源配置，currentTaCode="+currentTaCode);
			if(CollectionUtils.isNotEmpty(dsList)) {
				for (DataSource ds : dsList) {
					logger.info("  核对数据源信息：ds.getName"+ds.getName()+",ds.getTaCode="+ds.getTaCode()+", dsName="+dsName+",currentTaCode="+currentTaCode);
				}
			}
			
			throw new TaException("SP-1003", "获取数据源[" + dsName + "]的配置失败！");
		}
		// Reading getUrl here can already append the MySQL options to the stored url, since that
		// getter writes back to the entry.
		if (dataSource.getUrl() == null) {
			logger.error("获取不到[" + dsName + "]数据源的url配置，currentTaCode=" + currentTaCode);
			throw new TaException("SP-1003", "获取数据源[" + dsName + "]的配置失败！");
		}
		// 判断是oracle 的tns配置，转成 url
		if (dataSource.getUrl().contains(LEFT_BRACKET)) {
			String jdbcUrl = dataSource.getUrl();
			String finalJdbcUrl = "";
			// Each key is found case-insensitively. Its value is the text from the key up to the
			// next closing bracket, with spaces removed and split at =, so HOST = dbhost) gives
			// dbhost. Because the test is idx > 0, a key at position 0 is not picked up, and a
			// missing key leaves its part out.
			int idx = StringUtils.indexOfIgnoreCase(jdbcUrl, "HOST");
			if (idx> 0) {
				String hostPair = jdbcUrl.substring(idx, StringUtils.indexOfIgnoreCase(jdbcUrl, ")", idx));
				String host = hostPair.replaceAll(" ", "").split("=")[1];
				finalJdbcUrl = host;
			}
			idx = StringUtils.indexOfIgnoreCase(jdbcUrl, "PORT");
			if (idx > 0) {
				String portPair = jdbcUrl.substring(idx, StringUtils.indexOfIgnoreCase(jdbcUrl, ")", idx));
				String port = portPair.replaceAll(" ", "").split("=")[1];
				finalJdbcUrl = finalJdbcUrl + ":" + port;
			}

			idx = StringUtils.indexOfIgnoreCase(jdbcUrl, "SERVICE_NAME");
			if (idx > 0) {
				String serviceNamePair = jdbcUrl.substring(idx, StringUtils.indexOfIgnoreCase(jdbcUrl, ")", idx));
				String serviceName = serviceNamePair.replaceAll(" ", "").split("=")[1];
				finalJdbcUrl = finalJdbcUrl + "/" + serviceName;
			}

			// SERVICE_NAME and SID are handled independently, so a descriptor naming both gets
			// both appended, each after a slash.
			idx = StringUtils.indexOfIgnoreCase(jdbcUrl, "SID");
			if (idx > 0) {
				String sidPair = jdbcUrl.substring(idx, StringUtils.indexOfIgnoreCase(jdbcUrl, ")", idx));
				String sid = sidPair.replaceAll(" ", "").split("=")[1];
				finalJdbcUrl = finalJdbcUrl + "/" + sid;
			}

			// The result is a copy, so the shared configured entry keeps its TNS url. BeanCopier
			// copies only properties that have both a getter and a setter. Fields without a setter
			// keep their defaults in the copy.
			BeanCopier beanCopier = BeanCopier.create(DataSource.class, DataSource.class, false);
			DataSource finalDataSource = new DataSource();
			// The copy reads through the getters, so derived values become stored ones:
			// initialSize 0 arrives as 10, a null validationQuery arrives as the driver-based
			// query, and taCode arrives as the empty string.
			beanCopier.copy(dataSource, finalDataSource, null);
			finalDataSource.setUrl(finalJdbcUrl);
			return finalDataSource;
		}
		// Without a TNS url the configured entry itself is returned, so any change the caller
		// makes to it alters the shared list.
		return dataSource;
	}


	/**
	 * Looks up the built connection pool, not its settings. If the targetDataSource bean is a
	 * DynamicDataSource, the private targetDataSources map of Spring's AbstractRoutingDataSource
	 * is read from it by reflection. Any other bean is returned as the single data source,
	 * whatever name is asked for.
	 */
	public javax.sql.DataSource getDataSource(final String datasourceName) {
		Object dataSources = SpringContextHolder.getBean("targetDataSource");
		if (dataSources instanceof DynamicDataSource) {
			String dataSourceName = datasourceName;
			try {
				javax.sql.DataSource ds = null;
				Field field = AbstractRoutingDataSource.class.getDeclaredField("targetDataSources");
				ReflectionUtils.makeAccessible(field);

				// The names default, batch and shardingDataSource are used as map keys unchanged;
				// other names get a ta code prefix.
				if (datasourceName.equals("default") || datasourceName.indexOf("") > 0 || datasourceName.equals("batch") || datasourceName.equals("shardingDataSource")) {
					dataSourceName = datasourceName;
				} else {
					//按法人代码确定数据源名称前缀
					String currentTaCode=null;
					// Prefix choice: empty when isSingleTa() holds and no ta code was collected,
					// and BusinessMinService.singleTaCode when isSingleTa() holds and exactly one
					// was. Otherwise it is the long ta code from the current thread's session
					// bean, which must then be set. Example: ta code 001 and name trade look up
					// key 001trade.
					if(isSingleTa()&&taList.size()==0){
						currentTaCode="";
					}else if(isSingleTa() && getTaCodeList().size()==1){
						currentTaCode=BusinessMinService.singleTaCode;
					}else{
						currentTaCode = threadLocal.get().getSessionBean().getLongTaCode();
					}
					dataSourceName = currentTaCode + datasourceName;
				}
				ds = ((Map<Object, javax.sql.DataSource>) field.get(dataSources)).get(dataSourceName);
				// A missing key and a reflection failure both end in TaException SP-1045; the
				// reflection cause is logged but not passed into the exception.
				if (ds == null) {
					logger.error("获取数据源" + dataSourceName + "失败");
					throw new TaException("SP-1045", "获取数据源失败");
				} else
					return ds;
			} catch (NoSuchFieldException | SecurityException | IllegalArgumentException
					| IllegalAccessException e) {
				logger.error("获取数据源" + dataSourceName + "失败", e);
				throw new TaException("SP-1045", "获取数据源失败");
			}
		} else {
			return (javax.sql.DataSource) dataSources;
		}
	}

	/**
	 * Resolves the name returned by DBContextHolder.getTargetDataSource through getDataSource, so
	 * the same prefixing rules apply.
	 */
	public javax.sql.DataSource getCurrentDataSource() {
		String dataSourceName = DBContextHolder.getTargetDataSource();
		return getDataSource(dataSourceName);
	}
	/**
	 * Runs once Spring has bound the properties. In order, it drops blank-named entries, collects
	 * ta codes, sets the ta fields in BusinessMinService, then sets up hash sharding, whose
	 * indexes count positions in the already filtered list.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		List<DataSource> finalDataSource = new ArrayList<>();
		List<String> dataSourceNames = new ArrayList<>();
		for (DataSource dataSource : datasources) {
			// Entries whose name is null, empty or whitespace are discarded, so they never reach
			// lookups or sharding.
			if (StringUtils.isNotBlank(dataSource.getName())) {
				finalDataSource.add(dataSource);
				if (dataSource.getName().equals("default")) {
					dataSourceNames.add(dataSource.getName());
				} else {
					// default stays bare; every other name is prefixed with the entry's
					// getTaCode().
					dataSourceNames.add(dataSource.getTaCode() + dataSource.getName());
				}
			}
		}
		datasources = finalDataSource;
		// 非AOP模式下收集各数据源配置的法人代码
		for (DataSource dataSource : datasources) {
			// Codes are collected only when BusinessMinService.isAop() is false and the entry's
			// getTaCode() is non-empty; the set keeps one copy of a repeated code, so two entries
			// for the same company count once.
			if (dataSource.getTaCode()!=null && !BusinessMinService.isAop() && !"".equals(dataSource.getTaCode())) {
				taList.add(dataSource.getTaCode());
			}
		}

		// More than one distinct code turns on isolation and clears the shared single flag.
		// Exactly one code sets the flag and stores the code in taCode and
		// BusinessMinService.singleTaCode. Zero codes leave both shared fields as they were.
		if (taList.size() > 1) {
			isTaDbIsolation=true;
			BusinessMinService.singleTa = false;
		} else if (taList.size() == 1) {
			// With one element the loop simply reads it; a HashSet offers no index access.
			for (String ta : taList) {
				taCode = ta;
				break;
			}
			BusinessMinService.singleTa=true;
			BusinessMinService.singleTaCode=taCode;
		}
		
		// Example: with four entries left after filtering, start 1 and end 2 pick the second and
		// third entries, inclusive at both ends, and an end past the list stops at its last entry.
		// Both Integer bounds are unboxed in the comparison, so both must be set when the strategy
		// is hash.
		if("hash".equals(shardingStrategy)) {
			List<DataSource> realNodes = new ArrayList<>();
			for(int i=0;i<datasources.size();i++) {
				if(i>=shardingDataSourceStart && i<=shardingDataSourceEnd) {
					realNodes.add(datasources.get(i));
				}
			}
			ShardingUtil.initShardingDataSources(realNodes);
		}
	}

	public String getShardingStrategy() {
		return shardingStrategy;
	}

	public void setShardingStrategy(String shardingStrategy) {
		this.shardingStrategy = shardingStrategy;
	}

	/**
	 * Zero-based, inclusive index into the filtered datasources list; read only when
	 * shardingStrategy is hash.
	 */
	public Integer getShardingDataSourceStart() {
		return shardingDataSourceStart;
	}

	public void setShardingDataSourceStart(Integer shardingDataSourceStart) {
		this.shardingDataSourceStart = shardingDataSourceStart;
	}

	public Integer getShardingDataSourceEnd() {
		return shardingDataSourceEnd;
	}

	public void setShardingDataSourceEnd(Integer shardingDataSourceEnd) {
		this.shardingDataSourceEnd = shardingDataSourceEnd;
	}
}
