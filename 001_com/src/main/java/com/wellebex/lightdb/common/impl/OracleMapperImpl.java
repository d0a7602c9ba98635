/*
 * Builds and runs Oracle SQL for moving data between configured data sources. It creates and drops
 * database links, checks USER_OBJECTS for existing tables, creates global temporary or plain
 * tables, and composes INSERT ... SELECT and MERGE statements. Column maps are keyed by column
 * name and hold java.sql.Types codes, and their key order sets the column order of every generated
 * list. Methods given a Connection run on it and leave it open; mergeData and mergeUpdateData also
 * commit it. getInsertSql and getMergeSql only return text, qualifying tables with the configured
 * usernames as schema prefixes.
 */
package com.wellebex.lightdb.common.impl;

import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.common.OracleMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.tabase.meta.dto.DbInfoDTO;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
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

/**
 * Holds no per-call state; every method works only on its arguments and the two injected beans, so
 * one instance can serve all callers.
 */
@Repository
public class OracleMapperImpl implements OracleMapper {

    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Used only for its SqlSessionFactory, so the dsName existence check can open and close its
     * own session rather than join a template-managed one.
     */
    @Autowired
    private SqlSessionTemplate sqlSessionTemplate;
    /**
     * Supplies truncateTable for reused temporary tables and getTablesBySql, which lists the
     * tables a SQL text reads so they can be schema-qualified.
     */
    @Autowired
    private DynamicSqlMapper dynamicSqlMapper;

    @Override
    public String createDBLink(DynamicDataSourceConfig.DataSource sourceDs, Connection targetConn, String dblinkName) throws Exception {
        String jdbcUrl = sourceDs.getUrl();
        //连接串解析
        DbInfoDTO dbParamDto = parseJdbcUrl(jdbcUrl);

        // SID wins over SERVICE_NAME when both are set. parseJdbcUrl guarantees that at least one
        // of them is non-blank, so instName is never left empty here.
        String instName = "";
        if (StringUtils.isNotBlank(dbParamDto.getSid())) {
            instName = instName.concat("SID = ").concat(dbParamDto.getSid());
        } else if (StringUtils.isNotBlank(dbParamDto.getServiceName())) {
            instName = instName.concat("SERVICE_NAME = ").concat(dbParamDto.getServiceName());
        }

        // Every argument is a String, so MessageFormat inserts the values as they are, without
        // number grouping.
        String createPart = MessageFormat.format(" CREATE DATABASE LINK {0} CONNECT TO {1} IDENTIFIED BY {2} ", dblinkName, sourceDs.getUsername(), sourceDs.decryptPwd());
        String usingPart = MessageFormat.format(" (DESCRIPTION =(ADDRESS_LIST =(ADDRESS =(PROTOCOL = TCP)(HOST = {0})(PORT = {1})))(CONNECT_DATA =( {2} ))) ", dbParamDto.getIp(), dbParamDto.getPort(), instName);

        // The single quotes around the connect descriptor are appended with concat rather than
        // written into a MessageFormat pattern, because MessageFormat treats a single quote as an
        // escape character and would drop it.
        String createDBLinkSql = createPart.concat(" USING '").concat(usingPart).concat("' ");
        // 日志中不输出密码
        String maskedCreatePart = MessageFormat.format(" CREATE DATABASE LINK {0} CONNECT TO {1} IDENTIFIED BY {2} ", dblinkName, sourceDs.getUsername(), "******");
        // Logs a copy of the statement with the password replaced; usingPart holds only host, port
        // and SID or service name.
        logger.info(maskedCreatePart.concat(" USING '").concat(usingPart).concat("' "));
        PreparedStatement ps = targetConn.prepareStatement(createDBLinkSql);
        ps.execute();
        ps.close();

        return dblinkName;
    }

    /**
     * Switches the DBContextHolder target to dsName, opens a fresh session, and counts matching
     * rows in USER_OBJECTS. It returns false for blank input without touching the data source
     * context. A SQLException is logged and also yields false, unlike the Connection overload,
     * which propagates it.
     */
    @Override
    public boolean selectExistUserObjectByNameType(String dsName, String objectName, String objectType) throws SQLException {
        boolean existUserObject = false;
        if (StringUtils.isBlank(dsName)
                || StringUtils.isBlank(objectName)
                || StringUtils.isBlank(objectType)) {
            return existUserObject;
        }
        SqlSession sqlSession = null;
        Connection conn = null;
        String querySql = " SELECT COUNT(*) AS COUNT FROM USER_OBJECTS WHERE OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
        // 局部设置数据源, 结束后恢复调用前的数据源
        String previousDs = DBContextHolder.getTargetDataSource();
        DBContextHolder.setTargetDataSource(dsName);
        try {
            // Opened only after the target switch, so the connection is taken while dsName is the
            // target. Both the connection and the session are closed in finally.
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();
            PreparedStatement ps = conn.prepareStatement(querySql);
            // Names are upper-cased because Oracle records unquoted identifiers in upper case in
            // USER_OBJECTS; a lower-case argument would otherwise never match.
            ps.setString(1, StringUtils.upperCase(objectName));
            ps.setString(2, StringUtils.upperCase(objectType));
            ResultSet rs = ps.executeQuery();
            // COUNT(*) always returns exactly one row, so the test is the count itself: 0 means
            // absent and anything above 0 means present.
            if (rs != null && rs.next()) {
                int count = rs.getInt(1);
                if (count > 0) {
                    existUserObject = true;
                }
                rs.close();
            }
            ps.close();
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            if (sqlSession != null) {
                sqlSession.close();
            }
            // Restoring runs in finally, so the previous target is back even after an error or an
            // early exception from openSession.
            if (previousDs == null) {
                DBContextHolder.clearTargetDataSource();
            } else {
                DBContextHolder.setTargetDataSource(previousDs);
            }
        }
        return existUserObject;
    }

    /**
     * Same query as the dsName overload, but on a connection the caller owns and must close. A
     * SQLException reaches the caller instead of being turned into false.
     */
    @Override
    public boolean selectExistUserObjectByNameType(Connection conn, String objectName, String objectType) throws SQLException {
        boolean existUserObject = false;
        if (conn == null
                || StringUtils.isBlank(objectName)
                || StringUtils.isBlank(objectType)) {
            return existUserObject;
        }
        String querySql = " SELECT COUNT(*) AS COUNT FROM USER_OBJECTS WHERE OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
        PreparedStatement ps = conn.prepareStatement(querySql);
        ps.setString(1, StringUtils.upperCase(objectName));
        ps.setString(2, StringUtils.upperCase(objectType));
        ResultSet rs = ps.executeQuery();
        if (rs != null && rs.next()) {
            int count = rs.getInt(1);
            if (count > 0) {
                existUserObject = true;
            }
            rs.close();
        }
        ps.close();
        return existUserObject;
    }

    /**
     * Creates a structure-only copy of originalTable as a global temporary table and returns its
     * generated name. An existing table with that name is truncated and reused as is, keeping its
     * old columns.
     */
    @Override
    public String createTempTable(Connection conn, String originalTable, String tableType, Map<String, Integer> columnMap) throws SQLException {
        // 临时表定义规则, 原表名 + _ + TEMP + 三位随机数
        boolean tableExist = false;
        // Example: ORDERS becomes ORDERS_TEMP042, which is 14 characters. The suffix is always 8
        // characters, so the name outgrows Oracle's 30-character limit once originalTable is
        // longer than 22.
        String tempTable = originalTable.toUpperCase().concat("_TEMP").concat(RandomStringUtils.randomNumeric(3));
        // Keeping the last 30 characters keeps the _TEMPnnn suffix and drops the head of the table
        // name. A 26-character name plus 8 gives 34, so the first 4 characters go; a leading
        // underscore left behind is removed, giving 29 characters.
        if (tempTable.length() > 30) {
            //超过oracle表名最大长度要截取
            tempTable = tempTable.substring(tempTable.length() - 30);
            if (tempTable.startsWith("_")) {
                tempTable = tempTable.substring(1);
            }
        }
        // A SQLException from the check or the truncate is swallowed, and creation is attempted
        // instead.
        try {
            tableExist = selectExistUserObjectByNameType(conn, tempTable, "TABLE");
            if (tableExist) {
                logger.warn("临时表已存在, tempTable={}", tempTable);
                dynamicSqlMapper.truncateTable(conn, tempTable);
                return tempTable;
            }
        } catch (SQLException e) {
            //ignore
            tableExist = false;
        }

        if (!tableExist) {
            String tempTypeSql = "";
            // session keeps rows until the session ends, and transaction empties them at each
            // commit. Any other value adds no clause, so Oracle's default for temporary tables (ON
            // COMMIT DELETE ROWS) applies.
            if (StringUtils.equalsIgnoreCase("session", tableType)) {
                tempTypeSql = " ON COMMIT PRESERVE ROWS ";
            } else if (StringUtils.equalsIgnoreCase("transaction", tableType)) {
                tempTypeSql = " ON COMMIT DELETE ROWS ";
            }
            // WHERE ROWNUM = 0 matches no rows, so only the column definitions are copied. The
            // select list is the columnMap keys, or every column when the map is empty.
            String createSql = MessageFormat.format(" CREATE GLOBAL TEMPORARY TABLE {0} {1} " +
                    "AS SELECT {2} FROM {3} WHERE ROWNUM = 0 ", tempTable, tempTypeSql, (!MapUtils.isEmpty(columnMap) ? StringUtils.join(columnMap.keySet(), ",") : " * "), originalTable);

            logger.info(createSql);
            PreparedStatement ps = conn.prepareStatement(createSql);
            ps.execute();
            ps.close();
        }

        return tempTable;
    }

    /**
     * Builds and runs an insert-or-update MERGE from sourceContent into targetTable, then commits
     * the caller's connection. sourceType table uses sourceContent as a table name and sql uses it
     * as a query. Any other value leaves the USING clause empty.
     */
    @Override
    public void mergeData(Connection conn, String sourceContent, String sourceType, String baseColumnList, String targetTable, Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap) throws SQLException {
        //usingPart
        String usingPart = "";
        // With baseColumnList, the source is wrapped as SELECT baseColumnList FROM sourceContent,
        // so t2 exposes those expressions. Without it, the table or query is used directly and
        // must already have the columnMap column names.
        if (StringUtils.equalsIgnoreCase("table", sourceType)) {
            //to do:跨数据源表查询处理
            if (StringUtils.isNotBlank(baseColumnList)) {
                usingPart = MessageFormat.format(" ( SELECT {0} FROM {1} ) ", baseColumnList, sourceContent);
            } else {
                usingPart = sourceContent;
            }
        } else if (StringUtils.equalsIgnoreCase("sql", sourceType)) {
            if (StringUtils.isNotBlank(baseColumnList)) {
                usingPart = MessageFormat.format(" ( SELECT {0} FROM {1} ) ", baseColumnList, sourceContent);
            } else {
                usingPart = " ( ".concat(sourceContent).concat(" ) ");
            }
        }
        //onPart
        String onPart = "";
        // Joins the key columns into an equality list. Keys ID and CODE give " t1.ID = t2.ID AND
        // t1.CODE = t2.CODE AND ", and the trailing separator is then passed to
        // TaStringUtil.stripEnd.
        Iterator<String> uniqueIterator = uniqueColumnMap.keySet().iterator();
        while (uniqueIterator.hasNext()) {
            String columnName = uniqueIterator.next();
            onPart = onPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(" AND ");
        }
        onPart = TaStringUtil.stripEnd(onPart, "AND ");

        //update
        String setPart = "";
        // Key columns are left out of SET because Oracle rejects a MERGE that updates a column
        // used in its ON clause. columnMap therefore needs at least one non-key column for a valid
        // UPDATE SET.
        Iterator<String> updateIterator = columnMap.keySet().iterator();
        while (updateIterator.hasNext()) {
            String columnName = updateIterator.next();
            if (!uniqueColumnMap.containsKey(columnName)) {
                setPart = setPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(", ");
            }
        }
        setPart = TaStringUtil.stripEnd(setPart, ", ");

        //insert
        String insertPart = "";
        Iterator<String> insertIterator = columnMap.keySet().iterator();
        while (insertIterator.hasNext()) {
            String columnName = insertIterator.next();
            insertPart = insertPart.concat("t2.").concat(columnName).concat(", ");
        }
        insertPart = TaStringUtil.stripEnd(insertPart, ", ");

        //final merge sql
        String patternMergeSql = " MERGE INTO {0} t1 USING {1} t2 ON ( {2} ) WHEN MATCHED THEN UPDATE SET {3}  " +
                "WHEN NOT MATCHED THEN INSERT ( {4} ) VALUES ( {5} ) ";

        // The pattern has no quotes and every argument is a String, so MessageFormat only
        // substitutes the placeholders.
        String mergeSql = MessageFormat.format(patternMergeSql, targetTable, usingPart, onPart, setPart, StringUtils.join(columnMap.keySet(), ", "), insertPart);

        logger.info(mergeSql);
        PreparedStatement ps = conn.prepareStatement(mergeSql);
        ps.execute();
        // The commit covers the whole connection, so any earlier uncommitted work by the caller on
        // it is committed too.
        conn.commit();
        ps.close();
    }

    /**
     * The link name is inserted into the DDL as given, because DDL object names cannot be bound as
     * parameters.
     */
    @Override
    public void dropDbLink(Connection conn, String dblink) throws SQLException {
        String dropSql = " DROP DATABASE LINK ".concat(dblink);
        PreparedStatement ps = conn.prepareStatement(dropSql);
        ps.execute();
        ps.close();
    }

    @Override
    @Deprecated
    public DbInfoDTO parseJdbcUrl(String jdbcUrl) throws Exception {
        DbInfoDTO dbParamDto = new DbInfoDTO();
        if (StringUtils.isNotBlank(jdbcUrl)) {
            String[] urlParts = StringUtils.split(jdbcUrl, ":");
            if (ArrayUtils.getLength(urlParts) == 5) {
                //第五位为 port/service_name
                dbParamDto.setProtocol(urlParts[1]);
                // Token 3 is "@//dbhost". Taking the text after "@" and removing "//" leaves the
                // bare host.
                dbParamDto.setIp(StringUtils.remove(StringUtils.substringAfter(urlParts[3], "@"), "//"));
                String portNameStr = urlParts[4];
                String[] portNameArr = StringUtils.split(portNameStr, "/");
                dbParamDto.setPort(portNameArr[0]);
                dbParamDto.setServiceName(portNameArr[1]);
            } else if (ArrayUtils.getLength(urlParts) == 6) {
                dbParamDto.setProtocol(urlParts[1]);
                dbParamDto.setIp(StringUtils.substringAfter(urlParts[3], "@"));
                dbParamDto.setPort(urlParts[4]);
                dbParamDto.setSid(urlParts[5]);
            }
        }
        // Any other token count leaves host and port blank, so every unsupported URL ends at this
        // check.
        if (StringUtils.isBlank(dbParamDto.getIp())
                || StringUtils.isBlank(dbParamDto.getPort())
                || (StringUtils.isBlank(dbParamDto.getSid()) && StringUtils.isBlank(dbParamDto.getServiceName()))) {
            logger.error("oracle数据库jdbcUrl配置只支持格式jdbc:oracle:thin:@host:port:sid或jdbc:oracle:thin:@//host:port/service_name");
            throw new Exception("数据库配置不满足要求");
        }
        return dbParamDto;
    }

    /**
     * Returns, without running it, an INSERT ... SELECT that copies the source into targetTable.
     * Both sides are prefixed with their configured usernames as schemas, for example SRC and TGT
     * giving INSERT INTO TGT.ORDERS ... FROM SRC.ORDERS.
     */
    @Override
    public String getInsertSql(String sourceDs, String sourceContent, String sourceType, String baseColumnList, Map<String, Integer> columnMap, String targetDs, String targetTable) throws SQLException {
        DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
        DynamicDataSourceConfig.DataSource sourceDataSource = config.getConfigDSByName(sourceDs);
        DynamicDataSourceConfig.DataSource targetDataSource = config.getConfigDSByName(targetDs);
        String columnListStr = StringUtils.join(columnMap.keySet(), ",");
        String fromPart = "";
        // containsIgnoreCase is used here, unlike the merge methods, and the table branch is
        // tested first.
        if (StringUtils.containsIgnoreCase(sourceType, "table")) {
            fromPart = sourceDataSource.getUsername().concat(".").concat(sourceContent);
        } else if (StringUtils.containsIgnoreCase(sourceType, "sql")) {
            Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "oracle");
            if (!CollectionUtils.isEmpty(tableNames)) {
                for (String tableName : tableNames) {
                    // Qualifies each table named in the query. With user SRC, "from ORDERS o"
                    // becomes "from SRC.ORDERS o". The lookbehind leaves X.ORDERS and MY_ORDERS
                    // alone, and the lookahead leaves ORDERS_HIST alone. Only * is escaped in the
                    // table name before it is used as a regex.
                    String pattern = "(?<![\\.\\w$#])" + StringUtils.replace(tableName, "*", "\\*") + "(?![\\w$#])";
                    sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDataSource.getUsername().concat(".").concat(tableName));
                }
            }
            fromPart = " ( ".concat(sourceContent).concat(" ) ");
        }
        // The INSERT column list is always the columnMap keys. baseColumnList, when given,
        // replaces only the SELECT list and must produce the same number of values in the same
        // order.
        String insertSql = MessageFormat.format(" INSERT INTO {0} ( {1} ) SELECT {2} FROM {3} ", targetDataSource.getUsername().concat(".").concat(targetTable), columnListStr, (StringUtils.isNotBlank(baseColumnList) ? baseColumnList : columnListStr), fromPart);
        return insertSql;
    }

    /**
     * Returns, without running it, the same insert-or-update MERGE as mergeData, with
     * schema-qualified source and target. For sql sources, baseColumnList selects from the query
     * wrapped as a subquery.
     */
    @Override
    public String getMergeSql(String sourceDs, String sourceContent, String sourceType, String baseColumnList, Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap, String targetDs, String targetTable) throws SQLException {
        DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
        DynamicDataSourceConfig.DataSource sourceDataSource = config.getConfigDSByName(sourceDs);
        DynamicDataSourceConfig.DataSource targetDataSource = config.getConfigDSByName(targetDs);
        //usingPart
        String usingPart = "";
        if (StringUtils.equalsIgnoreCase("table", sourceType)) {
            //to do:跨数据源表查询处理
            if (StringUtils.isNotBlank(baseColumnList)) {
                usingPart = MessageFormat.format(" ( SELECT {0} FROM {1} ) ", baseColumnList, sourceDataSource.getUsername().concat(".").concat(sourceContent));
            } else {
                usingPart = sourceDataSource.getUsername().concat(".").concat(sourceContent);
            }
        } else if (StringUtils.equalsIgnoreCase("sql", sourceType)) {
            // Rewrites table references in the query with the source schema, using the same regex
            // rules as getInsertSql.
            Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "oracle");
            if (!CollectionUtils.isEmpty(tableNames)) {
                for (String tableName : tableNames) {
                    String pattern = "(?<![\\.\\w$#])" + StringUtils.replace(tableName, "*", "\\*") + "(?![\\w$#])";
                    sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDataSource.getUsername().concat(".").concat(tableName));
                }
            }
            if (StringUtils.isNotBlank(baseColumnList)) {
                //注意不同数据类型对应的格式化转换函数
                usingPart = MessageFormat.format(" ( SELECT {0} FROM ( {1} )) ", baseColumnList, sourceContent);
            } else {
                usingPart = " ( ".concat(sourceContent).concat(" ) ");
            }
        }
        //onPart
        String onPart = "";
        Iterator<String> uniqueIterator = uniqueColumnMap.keySet().iterator();
        while (uniqueIterator.hasNext()) {
            String columnName = uniqueIterator.next();
            onPart = onPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(" AND ");
        }
        onPart = TaStringUtil.stripEnd(onPart, "AND ");

        //update
        String setPart = "";
        Iterator<String> updateIterator = columnMap.keySet().iterator();
        while (updateIterator.hasNext()) {
            String columnName = updateIterator.next();
            if (!uniqueColumnMap.containsKey(columnName)) {
                setPart = setPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(", ");
            }
        }
        setPart = TaStringUtil.stripEnd(setPart, ", ");

        //insert
        String insertPart = "";
        Iterator<String> insertIterator = columnMap.keySet().iterator();
        while (insertIterator.hasNext()) {
            String columnName = insertIterator.next();
            insertPart = insertPart.concat("t2.").concat(columnName).concat(", ");
        }
        insertPart = TaStringUtil.stripEnd(insertPart, ", ");

        //final merge sql
        String patternMergeSql = " MERGE INTO {0} t1 USING {1} t2 ON ( {2} ) WHEN MATCHED THEN UPDATE SET {3} " +
                "WHEN NOT MATCHED THEN INSERT ( {4} ) VALUES ( {5} )";

        // The INSERT column list and the t2 VALUES list both come from columnMap's keySet, so
        // their order matches.
        String mergeSql = MessageFormat.format(patternMergeSql, targetDataSource.getUsername().concat(".").concat(targetTable), usingPart, onPart, setPart, StringUtils.join(columnMap.keySet(), ", "), insertPart);

        return mergeSql;
    }

    /**
     * Runs an update-only MERGE: matched target rows get the non-key columns from the source, and
     * unmatched source rows are ignored. needSchema false skips the configuration lookup and any
     * schema prefixing, so tables resolve in the connection's own schema. The statement is
     * committed on the caller's connection.
     */
    @Override
    public void mergeUpdateData(Connection conn, String sourceDs, String sourceContent, String sourceType, String baseColumnList, Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap, String targetDs, String targetTable, boolean needSchema) throws SQLException {
        DynamicDataSourceConfig.DataSource sourceDataSource = null;
        DynamicDataSourceConfig.DataSource targetDataSource = null;
        if (needSchema) {
            DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
            sourceDataSource = config.getConfigDSByName(sourceDs);
            targetDataSource = config.getConfigDSByName(targetDs);
        }
        //usingPart
        String usingPart = "";
        if (StringUtils.equalsIgnoreCase("table", sourceType)) {
            if (StringUtils.isNotBlank(baseColumnList)) {
                // Each schema prefix is guarded by needSchema, so the data source objects, null
                // when needSchema is false, are never dereferenced in that case.
                usingPart = MessageFormat.format(" ( SELECT {0} FROM {1}{2} ) ", baseColumnList,
                        (needSchema ? (sourceDataSource.getUsername().concat(".")) : ""), sourceContent);
            } else {
                usingPart = MessageFormat.format(" {0}{1} ",
                        (needSchema ? (sourceDataSource.getUsername().concat(".")) : ""), sourceContent);
            }
        } else if (StringUtils.equalsIgnoreCase("sql", sourceType)) {
            // Table names in the query are qualified only when schemas are wanted. Otherwise the
            // SQL text is used unchanged.
            if (needSchema) {
                Set<String> tableNames = dynamicSqlMapper.getTablesBySql(sourceContent, "oracle");
                if (!CollectionUtils.isEmpty(tableNames)) {
                    for (String tableName : tableNames) {
                        String pattern = "(?<![\\.\\w$#])" + StringUtils.replace(tableName, "*", "\\*") + "(?![\\w$#])";
                        sourceContent = StringUtils.replacePattern(sourceContent, pattern, sourceDataSource.getUsername().concat(".").concat(tableName));
                    }
                }
            }
            if (StringUtils.isNotBlank(baseColumnList)) {
                //注意数据类型格式化转换函数
                usingPart = MessageFormat.format(" ( SELECT {0} FROM ( {1} )) ", baseColumnList, sourceContent);
            } else {
                usingPart = " ( ".concat(sourceContent).concat(" ) ");
            }
        }
        //onPart 注意数据类型格式化转换函数
        String onPart = "";
        Iterator<String> uniqueIterator = uniqueColumnMap.keySet().iterator();
        while (uniqueIterator.hasNext()) {
            String columnName = uniqueIterator.next();
            onPart = onPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(" AND ");
        }
        onPart = TaStringUtil.stripEnd(onPart, "AND ");

        //update
        String setPart = "";
        Iterator<String> updateIterator = columnMap.keySet().iterator();
        while (updateIterator.hasNext()) {
            String columnName = updateIterator.next();
            if (!uniqueColumnMap.containsKey(columnName)) {
                //注意数据类型格式化转换函数
                setPart = setPart.concat(" t1.").concat(columnName).concat(" = t2.").concat(columnName).concat(", ");
            }
        }
        setPart = TaStringUtil.stripEnd(setPart, ", ");

        //final merge sql
        String mergeSql = MessageFormat.format(" MERGE INTO {0}{1} t1 USING {2} t2 ON ( {3} ) WHEN MATCHED THEN UPDATE SET {4} ",
                (needSchema ? (targetDataSource.getUsername().concat(".")) : ""), targetTable, usingPart, onPart, setPart);
        logger.info(mergeSql);
        PreparedStatement ps = conn.prepareStatement(mergeSql);
        ps.execute();
        conn.commit();
        ps.close();
    }

    /**
     * Creates tempTable from explicit column definitions, or truncates it if it already exists.
     * args[0], when present, must be a Boolean; true creates an ordinary table instead of a global
     * temporary one.
     */
    @Override
    public void createTempByFields(Connection conn, String tempTable, String tableType, Map<String, Integer> columnMap, Object... args) throws SQLException {
        boolean tableExist = false;
        // Any SQLException from the check or the truncate is ignored, and creation is tried.
        try {
            tableExist = this.selectExistUserObjectByNameType(conn, tempTable, "TABLE");
            if (tableExist) {
                dynamicSqlMapper.truncateTable(conn, tempTable);
            }
        } catch (SQLException e) {
            //ignore
            tableExist = false;
        }

        if (!tableExist) {
            boolean isTemp = true; // 默认创建临时表
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) {
                    isTemp = false; // disabled 临时表参数，创建普通表
                }
            }
            String createSql = MessageFormat.format(" CREATE {0} TABLE {1} ( {2} ) ",
                    isTemp ? "GLOBAL TEMPORARY " : "", tempTable, createTableFields(columnMap));
            // ON COMMIT clauses are valid only for temporary tables, so they are added only when
            // isTemp holds.
            if (StringUtils.equalsIgnoreCase("session", tableType)) {
                if (isTemp) {
                    createSql = createSql.concat(" ON COMMIT PRESERVE ROWS ");
                }
            } else if (StringUtils.equalsIgnoreCase("transaction", tableType)) {
                // 创建临时表，transaction 不保存数据
                if (isTemp) {
                    createSql = createSql.concat(" ON COMMIT DELETE ROWS ");
                }
            }
            logger.info("创建临时表: " + createSql);
            PreparedStatement ps = conn.prepareStatement(createSql);
            ps.execute();
            ps.close();
        }
    }

    /**
     * Turns columnMap into a comma-separated column definition list. A non-blank type from
     * TaFieldNameUtils wins when isNotEqualTypeNumber allows it; otherwise the JDBC type picks a
     * fixed Oracle type. Example: {ID=BIGINT, NAME=VARCHAR} gives "ID number(20,0),NAME
     * varchar2(2048)". JDBC types not listed add no column at all.
     */
    private String createTableFields(Map<String, Integer> columnMap) {
        StringBuffer fieldBuff = new StringBuffer("");
        if (MapUtils.isNotEmpty(columnMap)) {
            Set<Map.Entry<String, Integer>> columnSet = columnMap.entrySet();
            Iterator<Map.Entry<String, Integer>> columnIterator = columnSet.iterator();
            while (columnIterator.hasNext()) {
                Map.Entry<String, Integer> columnInfo = columnIterator.next();
                String columnName = columnInfo.getKey();
                String columnType = TaFieldNameUtils.getColumnType(columnName);
                Integer jdbcType = columnInfo.getValue();
                //指向自定义字段，指定字段类型
                if (StringUtils.isNotBlank(columnType) && isNotEqualTypeNumber(columnType, jdbcType)) {
                    fieldBuff.append(columnName).append(" ".concat(columnType).concat(","));
                } else if (jdbcType == Types.VARCHAR) {
                    //VARCHAR
                    fieldBuff.append(columnName).append(" varchar2(2048),");
                } else if (jdbcType == Types.INTEGER) {
                    //INTEGER
                    fieldBuff.append(columnName).append(" number(20,0),");
                } else if (jdbcType == Types.BIGINT) {
                    //BIGINT
                    fieldBuff.append(columnName).append(" number(20,0),");
                } else if (jdbcType == Types.NUMERIC) {
                    //NUMERIC
                    fieldBuff.append(columnName).append(" number(20,0),");
                } else if (jdbcType == Types.CHAR) {
                    //CHAR
                    fieldBuff.append(columnName).append(" char(1),");
                } else if (jdbcType == Types.DATE) {
                    //Date
                    fieldBuff.append(columnName).append(" date,");
                } else if (jdbcType == Types.TIME) {
                    //Time
                    fieldBuff.append(columnName).append(" time,");
                } else if (jdbcType == Types.TIMESTAMP) {
                    //Timestamp
                    fieldBuff.append(columnName).append(" timestamp,");
                } else if (jdbcType == Types.DECIMAL || jdbcType == Types.DOUBLE || jdbcType == Types.FLOAT || jdbcType == Types.REAL) {
                    //DECIMAL/DOUBLE/FLOAT/REAL
                    fieldBuff.append(columnName).append(" number,");
                } else if (jdbcType == Types.CLOB) {
                    //CLOB
                    fieldBuff.append(columnName).append(" clob,");
                } else if (jdbcType == Types.NVARCHAR) {
                    //NVARCHAR
                    fieldBuff.append(columnName).append(" nvarchar2(2000),");
                }
            }

        }

        // The trailing comma left by the last appended column goes to TaStringUtil.stripEnd. An
        // empty or unmatched map returns "".
        if (StringUtils.isNotBlank(fieldBuff)) {
            return TaStringUtil.stripEnd(fieldBuff.toString(), ",");
        } else {
            return "";
        }
    }

    /**
     * Returns false only when the custom type names a number and the JDBC type is not INTEGER,
     * BIGINT or NUMERIC. number(10,2) with DECIMAL therefore falls back to the JDBC mapping
     * "number", while with INTEGER the custom type is used. Non-number custom types are always
     * used. The caller's isNotBlank check runs first, so columnType is never null here.
     */
    private boolean isNotEqualTypeNumber(String columnType, Integer jdbcType) {
        return !(columnType.toLowerCase().contains("number") && jdbcType != Types.INTEGER && jdbcType != Types.BIGINT && jdbcType != Types.NUMERIC);
    }
}
