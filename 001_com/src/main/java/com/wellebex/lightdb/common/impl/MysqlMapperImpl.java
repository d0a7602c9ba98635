/*
 * Builds and runs MySQL statements that move data between configured data sources: it creates a
 * FEDERATED link table to a remote source table, checks whether a table exists, creates temporary
 * tables and merges, inserts or updates rows into a target table. The shared path is parseJdbcUrl,
 * which pulls the database name out of each data source's JDBC URL so the SQL text can qualify
 * table names as db.table. Some methods run SQL on a Connection passed in by the caller and leave
 * it open; others only return SQL text. The one that takes a data source name switches
 * DBContextHolder around its own connection and restores it afterwards.
 */
package com.wellebex.lightdb.common.impl;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.common.MysqlMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig.DataSource;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.tabase.meta.dto.DbInfoDTO;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MysqlMapperImpl implements MysqlMapper {

	/**
	 * Only used for logging; it holds no state shared between calls.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Supplies the SqlSessionFactory used to open a session on whichever data source
	 * DBContextHolder currently points to.
	 */
	@Autowired
	private SqlSessionTemplate sqlSessionTemplate;
	
	/**
	 * Supplies getTablesBySql, which lists the table names used by a SQL string so they can be
	 * prefixed with the source database name.
	 */
	@Autowired
	private DynamicSqlMapper dynamicSqlMapper;
	
	@Override
	public String createLinkTable(DataSource sourceDs,Connection targetConn,String tableName) throws Exception {
		// For tableName "orders" the link table is named LINK_ORDERS_TEMP, so repeated calls for
		// the same table reuse one name and IF NOT EXISTS skips re-creation.
		String linkName = String.format("LINK_%s_TEMP", StringUtils.upperCase(tableName));
		DbInfoDTO dbInfoDTO = parseJdbcUrl(sourceDs.getUrl());
		String createLinkTableSql = MessageFormat.format(" CREATE TABLE IF NOT EXISTS {0} ENGINE=FEDERATED CONNECTION=\"{1}\" ", linkName,String.format("mysql://%s:%s@%s:%s/%s/%s", sourceDs.getUsername(),sourceDs.decryptPwd(),dbInfoDTO.getIp(),dbInfoDTO.getPort(),dbInfoDTO.getDbName(),tableName));
		//SQL中含数据库密码，只记录表名
		logger.info("create link table {}", linkName);
		// Runs on the caller's target connection, which this method does not close.
		PreparedStatement ps = targetConn.prepareStatement(createLinkTableSql);
		ps.execute();
		ps.close();
		return linkName;
	}

	/**
	 * 解析Jdbc url
	 * @param jdbcUrl
	 * @return
	 */
	@Override
	public DbInfoDTO parseJdbcUrl(String jdbcUrl){
		// Any part that cannot be parsed is simply left unset on the returned DTO; a blank URL
		// gives an empty DTO.
		DbInfoDTO dbParamDto = new DbInfoDTO();
		if(StringUtils.isNotBlank(jdbcUrl)){
			String[] protocalSplit = StringUtils.split(jdbcUrl, "//");
			// Exactly three pieces are required, so a URL with another '/' anywhere, for example
			// in its parameters, leaves every field unset.
			if(ArrayUtils.isNotEmpty(protocalSplit) && ArrayUtils.getLength(protocalSplit) == 3){
				String protocolPart = protocalSplit[0];
				// "jdbc:mysql:" splits into "jdbc" and "mysql"; the trailing ':' yields no empty
				// piece.
				String[] protocols = StringUtils.split(protocolPart, ":");
				if(ArrayUtils.isNotEmpty(protocols) && ArrayUtils.getLength(protocols) >= 2){
					dbParamDto.setProtocol(protocols[0]);
					dbParamDto.setSubProtocol(protocols[1]);
				}
				String iportPart = protocalSplit[1];
				String[] iport = StringUtils.split(iportPart, ":");
				// A host with no explicit port gives one piece, so neither host nor port is set.
				if(ArrayUtils.isNotEmpty(iport) && ArrayUtils.getLength(iport) == 2){
					dbParamDto.setIp(iport[0]);
					dbParamDto.setPort(iport[1]);
				}
				String otherPart = protocalSplit[2];
				// The separator set is '\' and '?', so "shop?useSSL=false" gives "shop" as the
				// database name.
				String [] others = StringUtils.split(otherPart,"\\?");
				if(ArrayUtils.isNotEmpty(others) && ArrayUtils.getLength(others) >= 1){
					dbParamDto.setDbName(others[0]);
				}
			}
		}
		return dbParamDto;
	}
	
	@Override
	public boolean selectExistTable(String dsName, String tableName) throws SQLException {

		boolean existTable = false;
		
		// Blank input returns false without touching the data source context.
		if(StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName)){
			return existTable;
		}
		
		//拼接SELECT SQL
        String querySql = " SELECT COUNT(*) AS COUNT FROM information_schema.TABLES WHERE UPPER(TABLE_SCHEMA) = ? AND UPPER(TABLE_NAME) = ? ";
        
        //设置目标数据源, 结束后恢复调用前的数据源
        String previousDs = DBContextHolder.getTargetDataSource();
        // The session opened below gets its connection through DBContextHolder's current target,
        // so the switch must happen before openSession.
        DBContextHolder.setTargetDataSource(dsName);
		
        SqlSession sqlSession = null;
        Connection conn = null;
		try {
			
			// A new session is opened from the factory rather than using the template, so the
			// connection comes from the just-selected data source and can be closed here.
			sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();
            PreparedStatement ps = conn.prepareStatement(querySql);
			// The schema is the connection's current schema, and both sides are upper-cased, so
			// the table-name match ignores case.
			ps.setString(1, StringUtils.upperCase(conn.getSchema()));
			ps.setString(2, StringUtils.upperCase(tableName));
			ResultSet rs = ps.executeQuery();
			if(rs != null){
				if(rs.next()){
					int count =rs.getInt(1);
					if(count > 0){
						existTable = true;
					}
					rs.close();
				}
			}
			ps.close();
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);;
				}
			}
			if(sqlSession != null){
				sqlSession.close();
			}
			// Restoring the previous target, or clearing it when there was none, keeps later calls
			// on this thread using the data source they used before.
			if(previousDs == null){
				DBContextHolder.clearTargetDataSource();
			}else{
				DBContextHolder.setTargetDataSource(previousDs);
			}
		}
		
		return existTable;
	}

	@Override
	public boolean selectExistTable(Connection conn,String tableName) throws SQLException {
		
		boolean existTable = false;
		
		// Same lookup as the data-source-name variant, but on the caller's connection, which stays
		// open; a null connection or blank name returns false.
		if(conn != null && !StringUtils.isBlank(tableName)){
			
			if(StringUtils.isBlank(tableName)){
				return existTable;
			}

	        //拼接SELECT SQL
	        String querySql = " SELECT COUNT(*) AS COUNT FROM information_schema.TABLES WHERE UPPER(TABLE_SCHEMA) = ? AND UPPER(TABLE_NAME) = ? ";
			PreparedStatement ps = conn.prepareStatement(querySql);
			ps.setString(1, StringUtils.upperCase(conn.getSchema()));
			ps.setString(2, StringUtils.upperCase(tableName));
			ResultSet rs = ps.executeQuery();
			if(rs != null){
				if(rs.next()){
					int count =rs.getInt(1);
					if(count > 0){
						existTable = true;
					}
					rs.close();
				}
			}
			ps.close();
		}
		
		return existTable;
	}
	
	/**
	 * 根据原表创建临时表
	 * @param conn 数据库连接
	 * @param originalTable 原表名
	 * @param columnMap 字段集合
	 * @param args 第一个参数为true时创建永久表
	 * @return 临时表名
	 * @throws SQLException */
	@Override
	public String createTempTable(Connection conn,String originalTable,Map<String,Integer> columnMap,Object ... args) throws SQLException{
		
		//临时表名
		String tempTable = originalTable.toUpperCase().concat("_TEMP").concat(RandomStringUtils.randomNumeric(8));
		
		//SQL
		String  temp = " TEMPORARY";
		// Only a first argument of Boolean true drops TEMPORARY and creates a permanent table; a
		// first argument that is not a Boolean throws ClassCastException.
		if(args != null && args.length >0 && ((Boolean)args[0])){
			temp = "";
		}
		// LIMIT 0 copies only the column structure, with no rows. For "orders" the name looks like
		// ORDERS_TEMP followed by eight random digits.
		String patternCreateSql = " CREATE {0} TABLE IF NOT EXISTS {1} SELECT {2} FROM {3} LIMIT 0 "; 
		// An empty or null columnMap copies every column with *.
		String createSql = MessageFormat.format(patternCreateSql, temp,tempTable , 
				(!MapUtils.isEmpty(columnMap) ? StringUtils.join(columnMap.keySet(),",") : " * "),originalTable);
		logger.info(createSql);
		PreparedStatement ps = conn.prepareStatement(createSql);
		ps.execute();
		ps.close();
		
		return tempTable;
	}
	
	@Override
	public void mergeData(Connection conn,String sourceContent,String sourceType,String baseColumnList,String targetTable,Map<String,Integer> columnMap,Map<String,Integer> uniqueColumnMap) throws SQLException{
		
		// Column order follows the map's key iteration, so a baseColumnList must list its
		// expressions in that same order to line up with the INSERT column list.
		String columnList = StringUtils.join(columnMap.keySet(), ",");
		
		//VALUES数据部分
		String t1Part = "";
		// Any sourceType other than "table" or "sql" leaves t1Part empty.
		if(StringUtils.equalsIgnoreCase("table", sourceType)){
			t1Part = MessageFormat.format(" SELECT {0} FROM {1} ",(StringUtils.isNotBlank(baseColumnList) ? baseColumnList : columnList),sourceContent);
		}else if(StringUtils.equalsIgnoreCase("sql", sourceType)){
			if(StringUtils.isNotBlank(baseColumnList)){
				t1Part =  MessageFormat.format(" SELECT {0} FROM ( {1} ) ",baseColumnList,sourceContent);
			}else{
				t1Part =  sourceContent;
			}
		}
		
		//ON DUPLICATE KEY UPDATE部分
		String updatePart = "";
		Iterator<String> updateIterator = columnMap.keySet().iterator();
		while(updateIterator.hasNext()){
			String columnName = updateIterator.next();
			// Unique-key columns are left out of the update list. With columns ID, NAME, AGE and
			// unique ID, this yields "NAME = t1.NAME, AGE = t1.AGE".
			if(!uniqueColumnMap.containsKey(columnName))
				updatePart = updatePart.concat(columnName).concat(" = t1.").concat(columnName).concat(", ");
		}
		updatePart = TaStringUtil.stripEnd(updatePart, ", ");
		
		String patternMergeSql = " INSERT INTO {0} ( {1} ) {2} t1 ON DUPLICATE KEY UPDATE {3} "; 
		String mergeSql = MessageFormat.format(patternMergeSql, targetTable,columnList, t1Part,updatePart);
		
		logger.info(mergeSql);
		
		PreparedStatement ps = conn.prepareStatement(mergeSql);
		ps.execute();
		ps.close();
	}

	@Override
	public void dropTable(Connection conn, String tableName) throws SQLException {
		//SQL
		String dropSql = " DROP TABLE ".concat(tableName);
		PreparedStatement ps = conn.prepareStatement(dropSql);
		ps.execute();
		ps.close();
	}

	@Override
	public String getInsertSql(String sourceDs, String sourceContent,
			String sourceType, String baseColumnList,
			Map<String, Integer> columnMap, String targetDs, String targetTable)
			throws SQLException {
		//查询数据源信息
		DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
		DataSource sourceDataSource = config.getConfigDSByName(sourceDs);
		String sourceUrl = sourceDataSource.getUrl();
		DbInfoDTO sourceDbInfo = parseJdbcUrl(sourceUrl);
		DataSource targetDataSource = config.getConfigDSByName(targetDs);
		String targetUrl = targetDataSource.getUrl();
		DbInfoDTO targetDbInfo = parseJdbcUrl(targetUrl);
		
		String columnListStr = StringUtils.join(columnMap.keySet(),",");
		String fromPart = "";
		// Uses containsIgnoreCase, so any sourceType containing "table" takes this branch before
		// the "sql" check.
		if(StringUtils.containsIgnoreCase(sourceType,"table")){
			fromPart = sourceDbInfo.getDbName().concat(".").concat(sourceContent);
		}else if(StringUtils.containsIgnoreCase(sourceType, "sql")){
			Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "mysql");
			if(!CollectionUtils.isEmpty(tableNames)){
				for(String tableName : tableNames){
					// The lookbehind skips names already after a '.' or a word character, and the
					// lookahead skips longer names. With database "shop", "from orders o" becomes
					// "from shop.orders o" while "x.orders" stays as it is.
					String pattern = "(?<![.\\w])" + StringUtils.replace(tableName, "*", "\\*") + "(?!\\w)";
					sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDbInfo.getDbName().concat(".").concat(tableName)); 
				}
			}
			fromPart = " ( ".concat(sourceContent).concat(" ) u ");
		}
		String patternInsertSql = " INSERT INTO {0} ( {1} ) SELECT {2} FROM {3} ";
		// The target table is always qualified with the target database name, so the statement can
		// run on a connection to another database on the same server.
		String insertSql = MessageFormat.format(patternInsertSql, targetDbInfo.getDbName().concat(".").concat(targetTable),columnListStr,(StringUtils.isNotBlank(baseColumnList) ? baseColumnList : columnListStr),fromPart);
		return insertSql;
	}

	@Override
	public String getMergeSql(String sourceDs, String sourceContent,
			String sourceType, String baseColumnList,
			Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap, String targetDs, String targetTable) throws SQLException {
		//查询数据源信息
		DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
		DataSource sourceDataSource = config.getConfigDSByName(sourceDs);
		String sourceUrl = sourceDataSource.getUrl();
		DbInfoDTO sourceDbInfo = parseJdbcUrl(sourceUrl);
		DataSource targetDataSource = config.getConfigDSByName(targetDs);
		String targetUrl = targetDataSource.getUrl();
		DbInfoDTO targetDbInfo = parseJdbcUrl(targetUrl);
		
		String columnList = StringUtils.join(columnMap.keySet(), ",");
		
		//VALUES数据部分
		String subquery = "";
		// Same merge text as mergeData, except that table names are qualified with the source and
		// target database names; the SQL is returned, not run.
		if(StringUtils.equalsIgnoreCase("table", sourceType)){
			subquery = MessageFormat.format(" SELECT {0} FROM {1} ",(StringUtils.isNotBlank(baseColumnList) ? baseColumnList : columnList),sourceDbInfo.getDbName().concat(".").concat(sourceContent));
		}else if(StringUtils.equalsIgnoreCase("sql", sourceType)){
			Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "mysql");
			if(!CollectionUtils.isEmpty(tableNames)){
				for(String tableName : tableNames){
					String pattern = "(?<![.\\w])" + StringUtils.replace(tableName, "*", "\\*") + "(?!\\w)";
					sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDbInfo.getDbName().concat(".").concat(tableName)); 
				}
			}
			if(StringUtils.isNotBlank(baseColumnList)){
				subquery =  MessageFormat.format(" SELECT {0} FROM ( {1} ) ",baseColumnList,sourceContent);
			}else{
				subquery =  sourceContent;
			}
		}
		
		//ON DUPLICATE KEY UPDATE部分
		String updatePart = "";
		Iterator<String> updateIterator = columnMap.keySet().iterator();
		while(updateIterator.hasNext()){
			String columnName = updateIterator.next();
			if(!uniqueColumnMap.containsKey(columnName))
				updatePart = updatePart.concat(columnName).concat(" = t1.").concat(columnName).concat(", ");
		}
		updatePart = TaStringUtil.stripEnd(updatePart, ", ");
		
		String patternMergeSql = " INSERT INTO {0} ( {1} ) {2} t1 ON DUPLICATE KEY UPDATE {3} "; 
		String mergeSql = MessageFormat.format(patternMergeSql, targetDbInfo.getDbName().concat(".").concat(targetTable),columnList, subquery,updatePart);
		return mergeSql;
	}

	@Override
	public void updateData(Connection targetConnn, String sourceDs,String sourceContent, String sourceType, String baseColumnList, Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap,
			String targetDs, String targetTable, boolean needSchema) throws SQLException {
		
		//查询数据源信息
		DbInfoDTO sourceDbInfo = null;
		DbInfoDTO targetDbInfo = null;
		// When needSchema is false, no data source lookup happens and every table name is used
		// exactly as given.
		if(needSchema) {
			DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
			DataSource sourceDataSource = config.getConfigDSByName(sourceDs);
			String sourceUrl =sourceDataSource.getUrl();
			sourceDbInfo = parseJdbcUrl(sourceUrl);
			DataSource targetDataSource = config.getConfigDSByName(targetDs);
			String targetUrl = targetDataSource.getUrl();
			targetDbInfo = parseJdbcUrl(targetUrl);
		}
		
		//VALUES数据部分
		String t2Part = "";
		if(StringUtils.equalsIgnoreCase("table", sourceType)){
			if(StringUtils.isNotBlank(baseColumnList)){
				// With a baseColumnList, the source becomes a derived table, so t2 can expose the
				// expressions under the target column names.
				t2Part = MessageFormat.format(" ( SELECT {0} FROM {1}{2} ) ", baseColumnList,needSchema ?  sourceDbInfo.getDbName().concat(".") : "",sourceContent);
			}else{
				if(needSchema) t2Part = sourceDbInfo.getDbName().concat(".");
				t2Part = t2Part.concat(sourceContent);
			}
		}else if(StringUtils.equalsIgnoreCase("sql", sourceType)){
			if(needSchema) {
				Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "mysql");
				if(!CollectionUtils.isEmpty(tableNames)){
					for(String tableName : tableNames){
						String pattern = "(?<![.\\w])" + StringUtils.replace(tableName, "*", "\\*") + "(?!\\w)";
						sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDbInfo.getDbName().concat(".").concat(tableName)); 
					}
				}
			}
			if(StringUtils.isNotBlank(baseColumnList)){
				// A SQL source always becomes a parenthesized derived table aliased t2 in the
				// UPDATE.
				t2Part =  MessageFormat.format(" ( SELECT {0} FROM ( {1} ) u ) ",baseColumnList,sourceContent);
			}else{
				t2Part =  " ( ".concat(sourceContent).concat(" ) ");
			}
		}
		
		//SET部分
		String setPart = "";
		Iterator<String> updateIterator = columnMap.keySet().iterator();
		while(updateIterator.hasNext()){
			String columnName = updateIterator.next();
			// Unique-key columns are not assigned; they only join the two sides in the WHERE
			// clause.
			if(!uniqueColumnMap.containsKey(columnName))
				setPart = setPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(", ");
		}
		setPart = TaStringUtil.stripEnd(setPart, ", ");
		
		
		//WHERE部分，唯一键条件以AND连接
		String wherePart = "";
		Iterator<String> uniqueIterator = uniqueColumnMap.keySet().iterator();
		while(uniqueIterator.hasNext()){
			String columnName = uniqueIterator.next();
			// With unique columns ID and CODE, the condition reads "t1.ID = t2.ID AND t1.CODE =
			// t2.CODE".
			if(!wherePart.isEmpty())
				wherePart = wherePart.concat(" AND ");
			wherePart = wherePart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName);
		}
		
		// A multi-table UPDATE joins target t1 to source t2 on the unique columns and copies every
		// other column from t2.
		String patternUpdateSql = " UPDATE {0}{1} t1, {2} t2 SET {3} WHERE {4} "; 
		String updateSql = MessageFormat.format(patternUpdateSql, needSchema ? targetDbInfo.getDbName().concat(".") : "",targetTable, t2Part,setPart,wherePart);
		
		PreparedStatement ps = targetConnn.prepareStatement(updateSql);
		ps.execute();
		ps.close();
	}

	@Override
	public void createTempByFields(Connection conn,String tempTable,Map<String,Integer> columnMap,Object ... args)	throws SQLException {
		String temp = " TEMPORARY";
		// Same rule as createTempTable: only a first argument of Boolean true makes the table
		// permanent.
		if(args != null && args.length >0 && ((Boolean)args[0])){
			temp = "";
		}
		// Column definitions come from createTableFields, so columns whose type cannot be resolved
		// are left out of the table.
		String createSql = MessageFormat.format(" CREATE {0} TABLE IF NOT EXISTS {1} ( {2} ) ", temp,tempTable,createTableFields(columnMap));
		PreparedStatement ps = conn.prepareStatement(createSql);
		ps.execute();
		ps.close();
	}
	
	/**
	 * 构建建表字段语句
	 * @param columnMap
	 * @return
	 */
	private String createTableFields(Map<String,Integer> columnMap){
		// Builds a comma-separated "name type" list for CREATE TABLE.
		StringBuffer fieldBuff = new StringBuffer("");
		if(MapUtils.isNotEmpty(columnMap)){
			Set<Entry<String,Integer>> columnSet = columnMap.entrySet();
			Iterator<Entry<String,Integer>> columnIterator = columnSet.iterator();
			while(columnIterator.hasNext()){
				Entry<String,Integer> columnInfo = columnIterator.next();
				//字段名
				String columnName = columnInfo.getKey();
				//字段类型
				String columnType = TaFieldNameUtils.getColumnType(columnName);
				//类型编号
				Integer jdbcType = columnInfo.getValue();
				// A type configured for the column name wins unless it fails isNotEqualTypeNumber.
				// For example, a configured "varchar(50)" with code 4 is used, but a configured
				// "int(11)" with code 12 falls through to varchar(2048).
				if(StringUtils.isNotBlank(columnType) && isNotEqualTypeNumber(columnType, jdbcType)){
					fieldBuff.append(columnName).append(" ".concat(columnType).concat(","));
				}else if (jdbcType == 12){
					fieldBuff.append(columnName).append(" varchar(2048),");
				}else if (jdbcType == 4){
					fieldBuff.append(columnName).append(" int(10),");
				}else if (jdbcType == -5){
					fieldBuff.append(columnName).append(" bigint(20),");
				}else if (jdbcType == 2){
					fieldBuff.append(columnName).append(" decimal(20,0),");
				}else if (jdbcType == 1){
					fieldBuff.append(columnName).append(" char(1),");
				}else if (jdbcType == 91){
					fieldBuff.append(columnName).append(" date,");
				}else if (jdbcType == 92){
					fieldBuff.append(columnName).append(" time,");
				}else if (jdbcType == 93){
					fieldBuff.append(columnName).append(" timestamp,");
				}else if (jdbcType == 3){
					fieldBuff.append(columnName).append(" decimal(38,10),");
				}else if (jdbcType == 8 || jdbcType == 6 || jdbcType == 7){
					fieldBuff.append(columnName).append(" double,");
				}else if (jdbcType == 5){
					fieldBuff.append(columnName).append(" smallint(6),");
				}else if (jdbcType == -1 || jdbcType == 2005){
					fieldBuff.append(columnName).append(" longtext,");
				}
			}
		}
		// Strips the trailing comma; an empty result means no column could be mapped.
		if(StringUtils.isNotBlank(fieldBuff)){
			return TaStringUtil.stripEnd(fieldBuff.toString(), ",");
		}else{
			return "";
		}
	}
	
	/**
	 * 配置的字段类型是否可用：非数值类型，或jdbc类型同为数值类型
	 * @param columnType
	 * @param jdbcType
	 * @return
	 */
	private boolean isNotEqualTypeNumber(String columnType,Integer jdbcType){
		// Returns false only when the configured type contains "int" or "decimal"
		// (case-insensitive) and the code is not 4, -5 or 2. Non-numeric configured types always
		// pass.
		if((columnType.toLowerCase().contains("int") || columnType.toLowerCase().contains("decimal"))
			&& !(jdbcType == 4 || jdbcType == -5 || jdbcType == 2)){
			return false;
		}
		return true;
	}
}
