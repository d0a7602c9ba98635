/*
 * Routes database work to an Oracle or a MySQL/MariaDB mapper by checking, ignoring case, whether
 * the driver name contains oracle, mysql or mariadb. Link creation reads the driver class from the
 * data source config, while merge, update and bulk load read the driver name from the live
 * connection's metadata. getTypeByDsNames labels two configured data sources as same, isomorphic
 * or isomerous by comparing their driver families and parsed JDBC URLs. executeLargeSql opens its
 * own batch session, creates a temp table, loads rows from an OptMap into it and then runs an
 * optional statement, committing after each stage.
 */
package com.wellebex.lightdb.common.impl;

import com.wellebex.lightdb.base.OptMap;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.common.MysqlMapper;
import com.wellebex.lightdb.common.OracleMapper;
import com.wellebex.lightdb.common.UnityMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.tabase.meta.dto.DbInfoDTO;
import com.wellebex.lightdb.utils.TaJdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class UnityMapperImpl implements UnityMapper {

    /**
     * For each row in executeLargeSql, binds one prepared-statement parameter from the column
     * name, the value and the column-to-JDBC-type map.
     */
    @Autowired
    private DynamicSqlMapper dynamicSqlMapper;

    /**
     * Oracle dialect delegate for link lookup and creation, merge, update, temp tables and URL
     * parsing.
     */
    @Autowired
    private OracleMapper oracleMapper;

    /**
     * MySQL dialect delegate, called for both mysql and mariadb driver names.
     */
    @Autowired
    private MysqlMapper mysqlMapper;

    /**
     * Only its session factory is used, to open a fresh batch session with auto-commit off in
     * executeLargeSql.
     */
    @Autowired
    private SqlSessionTemplate sqlSessionTemplate;

    Logger logger  = LoggerFactory.getLogger(UnityMapperImpl.class);

    /**
     * 根据不同数据库新建dbLink或者建表
     *
     * @param sourceDs  目标数据库
     * @param targetConn  本地数据库
     * @param linkName 链接、表名
     * */
    @Override
    public String createDBLink(DynamicDataSourceConfig.DataSource sourceDs, Connection targetConn,String linkName) throws Exception{
        // The dialect comes from sourceDs's driver class, not from targetConn; any other driver
        // falls through and linkName is returned unchanged.
        String driverClass = sourceDs.getDriverClassName();
        //判断目标库的数据库类型
        if (StringUtils.containsIgnoreCase(driverClass,"oracle")){
            // If a DATABASE LINK with this name already exists, creation is skipped and the input
            // linkName is returned, so a repeat call does not try to create it again.
            boolean existUserObject = oracleMapper.selectExistUserObjectByNameType(targetConn,linkName,"DATABASE LINK");
            if (!existUserObject){
                linkName =  oracleMapper.createDBLink(sourceDs,targetConn,linkName);
            }
        }else if (StringUtils.containsIgnoreCase(driverClass,"mysql") || StringUtils.containsIgnoreCase(driverClass,"mariadb")){
            // There is no existence check on this path: the MySQL mapper is called every time, and
            // its returned name replaces linkName.
            linkName =  mysqlMapper.createLinkTable(sourceDs,targetConn,linkName);
        }
        return linkName;
    }

    /**
     * 根据不同数据库insert on duplicate key update
     *
     * @param conn  目标库连接
     * @param sourceContent  源数据
     * @param sourceType 源数据类型
     * @param baseColumnList  字段列表
     * @param targetTable  目标表名
     * @param columnMap  字段及类型
     * @param uniqueColumnMap  唯一键字段及类型
     * */
    @Override
    public void mergeData(Connection conn, String sourceContent, String sourceType, String baseColumnList, String targetTable, Map<String, Integer> columnMap,Map<String, Integer> uniqueColumnMap) throws SQLException {
        // The dialect is taken from the live connection; a driver that is neither Oracle nor
        // MySQL/MariaDB leaves the data untouched and raises no error.
        String driverName = conn.getMetaData().getDriverName();
        //判断目标库的数据库类型
        if (StringUtils.containsIgnoreCase(driverName,"oracle")){
            oracleMapper.mergeData(conn, sourceContent,sourceType,baseColumnList, targetTable, columnMap,uniqueColumnMap);
        }else if (StringUtils.containsIgnoreCase(driverName,"mysql") || StringUtils.containsIgnoreCase(driverName,"mariadb")){
            mysqlMapper.mergeData(conn,sourceContent,sourceType,baseColumnList, targetTable, columnMap,uniqueColumnMap);
        }
    }

    /**
     * 根据不同数据库update
     *
     * @param conn  目标库连接
     * @param sourceDs  源数据源
     * @param sourceContent  源数据
     * @param sourceType 源数据类型
     * @param baseColumnList  字段列表
     * @param targetDs  目标数据源
     * @param targetTable 目标表名
     * @param columnMap  字段及类型
     * @param uniqueColumnMap  唯一键字段及类型
     * @param needSchema 是否需要schema
     * */
    @Override
    public void updateData(Connection conn, String sourceDs, String sourceContent, String sourceType, String baseColumnList, String targetDs, String targetTable, Map<String, Integer> columnMap, Map<String, Integer> uniqueColumnMap, boolean needSchema) throws SQLException {
        // Same dispatch as mergeData, but the Oracle side calls mergeUpdateData. Both mappers take
        // columnMap and uniqueColumnMap before targetDs and targetTable, which differs from this
        // method's own parameter order.
        String driverName = conn.getMetaData().getDriverName();
        //判断目标库的数据库类型
        if (StringUtils.containsIgnoreCase(driverName,"oracle")){
            oracleMapper.mergeUpdateData(conn, sourceDs,sourceContent,sourceType, baseColumnList, columnMap, uniqueColumnMap, targetDs, targetTable,needSchema);
        }else if (StringUtils.containsIgnoreCase(driverName,"mysql") || StringUtils.containsIgnoreCase(driverName,"mariadb")){
            mysqlMapper.updateData(conn, sourceDs,sourceContent,sourceType, baseColumnList, columnMap, uniqueColumnMap, targetDs, targetTable, needSchema);
        }
    }

    /**
     * 比较数据源的数据库类型
     *
     * @param sourceDs 源数据源
     * @param targetDs 目标数据源
     * */
        @Override
        public String getTypeByDsNames(String sourceDs, String targetDs) throws Exception{
        // Both data sources are looked up by name in the DynamicDataSourceConfig bean on every
        // call.
        DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);
        DynamicDataSourceConfig.DataSource sourceConfigDs = config.getConfigDSByName(sourceDs);
        DynamicDataSourceConfig.DataSource targetConfigDs = config.getConfigDSByName(targetDs);
        String sourceDriver = sourceConfigDs.getDriverClassName();
        String targetDriver = targetConfigDs.getDriverClassName();
        if (StringUtils.containsIgnoreCase(sourceDriver,"oracle") && StringUtils.containsIgnoreCase(targetDriver,"oracle")){
            //判断两个数据库是不是同库
            DbInfoDTO sourceDbInfo = oracleMapper.parseJdbcUrl(sourceConfigDs.getUrl());
            DbInfoDTO targetDbInfo = oracleMapper.parseJdbcUrl(targetConfigDs.getUrl());
            // Two Oracle sources are same when host and port match and either the SID or the
            // service name matches. StringUtils.equals treats two nulls as equal, so two URLs that
            // both parse without a SID pass that clause whenever host and port match.
            if (StringUtils.equals(sourceDbInfo.getIp(),targetDbInfo.getIp()) && StringUtils.equals(sourceDbInfo.getPort(),targetDbInfo.getPort()) && (StringUtils.equals(sourceDbInfo.getSid(),targetDbInfo.getSid()) || StringUtils.equals(sourceDbInfo.getServiceName(),targetDbInfo.getServiceName())) ){
                return "same";
            }else {
                // Any other pair of Oracle sources, for example one on a different host, is
                // isomorphic.
                return "isomorphic";
            }
        }else if((StringUtils.containsIgnoreCase(sourceDriver,"mysql") || StringUtils.containsIgnoreCase(sourceDriver,"mariadb")) && (StringUtils.containsIgnoreCase(targetDriver,"mysql") || StringUtils.containsIgnoreCase(targetDriver,"mariadb"))){
            DbInfoDTO sourceDbInfo = mysqlMapper.parseJdbcUrl(sourceConfigDs.getUrl());
            DbInfoDTO targetDbInfo = mysqlMapper.parseJdbcUrl(targetConfigDs.getUrl());
            // For MySQL/MariaDB only host and port are compared and no database name is, so two
            // schemas on one server count as same.
            if (StringUtils.equals(sourceDbInfo.getIp(),targetDbInfo.getIp()) && StringUtils.equals(sourceDbInfo.getPort(),targetDbInfo.getPort())){
                return "same";
            }else {
                return "isomorphic";
            }
        }else {
            // A mix of families, or any driver other than Oracle or MySQL/MariaDB on either side,
            // returns isomerous.
            return "isomerous";
        }
    }

    /**
     * 执行大批量sql
     *
     * @param dsName 数据源
     * @param sql 执行的sql
     * @param tempTable 临时表名
     * @param fieldMap 查询字段
     * @param dataList 查询结果集
     * @param args 类别-用于跟局类别新建表
     * */
    @Override
    public ResultModel<OptMap> executeLargeSql(String dsName, String sql, String tempTable,Map<String, Integer> fieldMap, OptMap dataList, Object... args) {
        // 创建返回结果
        ResultModel<OptMap> resultModel = new ResultModel<>();
        // When no fieldMap is passed, column types come from dataList: each field name maps to
        // class2JdbcType of the Java class at the same index. For example, names [id,name] with
        // types [Integer,String] give two entries. If dataList has no field names, the map stays
        // empty.
        if (MapUtils.isEmpty(fieldMap)){
            fieldMap = new HashMap<String,Integer>();
            List<String> fieldNames = dataList.getFieldNames();
            if (CollectionUtils.isNotEmpty(fieldNames)){
                List<Class> fieldTypes = dataList.getFieldTypes();
                for (int index = 0; index < fieldNames.size(); index++) {
                    fieldMap.put(fieldNames.get(index), TaJdbcUtil.class2JdbcType(fieldTypes.get(index)));
                }
            }
        }
        Connection conn = null;
        SqlSession sqlSession = null;
        // This is set before the session opens, so the connection taken below is obtained while
        // dsName is the holder's target.
        DBContextHolder.setTargetDataSource(dsName);
        try {
            //创建sqlSession
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession(ExecutorType.BATCH,false);
            conn = sqlSession.getConnection();
            //创建表
            String driverName = conn.getMetaData().getDriverName();
            //判断目标库的数据库类型
            if (StringUtils.containsIgnoreCase(driverName,"oracle")){
                oracleMapper.createTempByFields(conn,tempTable,"session",fieldMap,args);
            } else if (StringUtils.containsIgnoreCase(driverName,"mysql") || StringUtils.containsIgnoreCase(driverName,"mariadb")){
                mysqlMapper.createTempByFields(conn,tempTable,fieldMap,args);
            }
            // Commits the create step on its own, before any row is inserted.
            conn.commit();
            //按照字段类型插入数据
            Set<String> nameSet = fieldMap.keySet();
            // The INSERT column list and the parameter positions both iterate this same unmodified
            // key set, so column names and values line up.
            int columnSize = CollectionUtils.size(nameSet);
            //批量插入入库
            String insertSql = MessageFormat.format(
                        " INSERT INTO {0} ( {1} ) VALUES ( {2} ) ",
                        tempTable,
                        StringUtils.join(fieldMap.keySet(),","),
                        StringUtils.rightPad("?",columnSize*2-1,",?")
                );
            // The VALUES list is rightPad("?", 2n-1, ",?"). For n=3 columns the width is 5, which
            // gives ?,?,?.
            PreparedStatement ps = conn.prepareStatement(insertSql);
            // Each row of the OptMap cursor becomes one batched insert. Values are read by column
            // name, so only fields that are keys of fieldMap are written.
            while (dataList.hasNext()){
                dataList.next();
                for (int index = 1;index <= columnSize; index++){
                    String[]  columnNames = nameSet.toArray(new String[columnSize]);
                    // JDBC parameter indexes start at 1, hence index-1 into the name array.
                    dynamicSqlMapper.setPSParam(ps,index, columnNames[index-1], dataList.get(columnNames[index-1]), fieldMap);
                }
                ps.addBatch();
            }
            // All queued rows are sent in one executeBatch call and then committed together.
            ps.executeBatch();
            if (logger.isDebugEnabled()){
                logger.debug("共插入了" + dataList.getLength() + "条记录");
            }
            conn.commit();
            ps.close();
            //执行sql
            if (StringUtils.isNotBlank(sql)){
                PreparedStatement executePS = conn.prepareStatement(sql);
                // A statement is run as a query only when its trimmed text starts with select,
                // ignoring case. Any other statement goes through executeUpdate and leaves the
                // result data unset.
                if (sql.trim().toLowerCase().startsWith("select")){
                    //执行select直接返回结果集
                    ResultSet rs = executePS.executeQuery();
                    if (rs != null){
                        // The result set is converted to an OptMap, which becomes the returned
                        // data.
                        resultModel.setData(TaJdbcUtil.resultSet2OptMap(rs));
                        rs.close();
                    }
                }else {
                    executePS.executeUpdate();
                }
                conn.commit();
                executePS.close();
            }
        } catch (SQLException e) {
            // Only SQLException is caught. The session is rolled back with force, and the failure
            // is returned as code -1 with a message instead of being thrown.
            sqlSession.rollback(true);
            logger.error(e.getMessage(), e);
            resultModel.setCode("-1");
            resultModel.setMsg("操作失败");
            return resultModel;
        } finally {
            // Runs on both the success and the failure path: the connection is closed first, then
            // the session that supplied it.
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
        }
        return resultModel ;
    }
}
