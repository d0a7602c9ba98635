/*
 * Builds and runs Oracle data-dictionary queries for one schema, the one that
 * MotionEtlGlobalCtx.currentSchema() returns, feeding a migration and comparison pipeline. Most
 * methods only return SQL text in which DBMS_METADATA.GET_DDL produces the DDL of tables,
 * constraints, indexes, sequences, views, triggers, packages, types, procedures and functions, and
 * the caller runs it. Others run their query at once through JdbcUtils.doQuery on openConnection()
 * and turn the result set into maps or sets. Nearly every query upper-cases the schema name in
 * SQL, and many append the table-filter fragment from the shared context. getTransformParam
 * returns a PL/SQL block of SESSION_TRANSFORM settings, which shape GET_DDL output only on the
 * session that ran the block first.
 */
package com.wellebex.lightdb.core.source.oracle;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.IndexInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.AbstractSourceJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.AesDecryptUtils;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class OracleSourceJdbcMeta extends AbstractSourceJdbcMeta{
    /**
     * Loaded by name through Class.forName in getConnection on every call, before DriverManager is
     * asked for a connection.
     */
    static final String JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";

    public OracleSourceJdbcMeta(DbConfig dbConfig){
        super(dbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig){
        Connection newConnection = null;
        try {
            Class.forName(JDBC_DRIVER);
            // The flag is read from the global config on each call, so a change to the config
            // affects the next connection opened.
            boolean pwdEncrypted = MotionEtlGlobalCtx.getInstance().getGlobalConfig().isPwdEncrypted();
            newConnection = DriverManager.getConnection(dbConfig.getUrl(), dbConfig.getUsername(),
                    pwdEncrypted ? AesDecryptUtils.decryptStringWithInputKey(dbConfig.getPassword(), System.getProperty("EncryptKey")) : dbConfig.getPassword());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return newConnection;
    }

    /**
     * 表和主键索引的对应关系map
     * @return Map<String, TableInfo>
     * @throws Exception
     */
    @Override
    public Map<String, TableInfo> compareColumnsOfTable() throws Exception {
        Map<String, Map<String, IndexInfo>> indexesMap = allIndexes();
        HashMap<String, TableInfo> tableInfoMap = new HashMap<>(32);
        for (Map.Entry<String, Map<String, IndexInfo>> entry : indexesMap.entrySet()) {
            // Both start null on each table. Every index in the inner map is either unique or not,
            // so at least one of them is set before TableInfo.from is called.
            IndexInfo unique = null;
            IndexInfo nonUnique = null;
            for (Map.Entry<String, IndexInfo> infoEntry : entry.getValue().entrySet()) {
                IndexInfo indexInfo = infoEntry.getValue();
                // The null checks keep the first match, so later unique or non-unique indexes of
                // the same table are ignored.
                if (indexInfo.isUnique() && unique == null) {
                    unique = indexInfo;
                } else if (!indexInfo.isUnique() && nonUnique == null) {
                    nonUnique = indexInfo;
                }
            }
            tableInfoMap.put(entry.getKey(), TableInfo.from(unique != null ? unique : nonUnique));
        }
        return tableInfoMap;
    }

    /**
     * 生成索引的对应关系map(包含非唯一索引信息)
     * @return
     * @throws Exception
     */
    private Map<String, Map<String, IndexInfo>> allIndexes() throws Exception {
        // The filterTable fragment is appended directly after the owner predicate, so it must fit
        // as a continuation of the WHERE clause.
        String sqlIndex = String.format(
                "SELECT a.table_name,\n" +
                        "        a.index_name,\n" +
                        "        b.column_name,\n" +
                        "        a.UNIQUENESS\n" +
                        " FROM all_indexes a\n" +
                        "          JOIN all_ind_columns b ON a.owner = b.index_owner AND a.index_name = b.index_name\n" +
                        " WHERE a.table_owner = upper('%s')\n",MotionEtlGlobalCtx.getInstance().currentSchema())
                     + MotionEtlGlobalCtx.getInstance().filterTable("a.table_name",MotionEtlGlobalCtx.getInstance().currentSchema());
        Map<String, Map<String, IndexInfo>> indexesMap = JdbcUtils.doQuery(openConnection(), sqlIndex, resultSet -> {
            // table_name, index_name, index info
            HashMap<String, Map<String, IndexInfo>> indexesByTable = new HashMap<>(32);
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String indexName = resultSet.getString(2);
                    String columnName = resultSet.getString(3);
                    String unique = resultSet.getString(4);
                    // Lower-casing here makes the keys match the lowercase names that
                    // compareColumnsOfTable and uniqueIndexesOfTable hand on.
                    Map<String, IndexInfo> indexMap = indexesByTable.computeIfAbsent(tableName.toLowerCase(), key -> new HashMap<>(16));
                    IndexInfo indexInfo = indexMap.computeIfAbsent(indexName, key -> new IndexInfo());
                    // These setters rewrite the same values for every column row of one index.
                    // Only addColumn accumulates.
                    indexInfo.setTableName(tableName.toLowerCase());
                    indexInfo.setSchema(MotionEtlGlobalCtx.getInstance().currentSchema());
                    indexInfo.setUnique(unique);
                    indexInfo.setIndex(indexName);
                    indexInfo.addColumn(columnName.toLowerCase());
                }
            } catch (SQLException e) {
                // The error is reported through the shared handler, and an empty map is returned.
                // Callers then see no tables, not an exception.
                EtlGlobalCtx.handleException(sqlIndex, e);
                return Collections.emptyMap();
            }
            return indexesByTable;
        });
        return indexesMap;
    }

    @Override
    public String createTableDdl(){
        String ddlSql = "SELECT   a.OBJECT_NAME, dbms_metadata.get_ddl('TABLE', a.object_name, a.owner) AS object_ddl \n" +
                "                 FROM dba_objects a,dba_tables b\n" +
                "                 WHERE a.object_type = 'TABLE' and a.STATUS = 'VALID' \n" +
                "                 and a.owner=b.owner and a.OBJECT_NAME=b.table_name\n" +
                "                 and b.partitioned!='YES' ";
        return ddlSql + (String.format(" and a.owner = upper('%s') AND b.NESTED = 'NO'",MotionEtlGlobalCtx.getInstance().currentSchema()))
                    +  MotionEtlGlobalCtx.getInstance().filterTable("a.OBJECT_NAME",MotionEtlGlobalCtx.getInstance().currentSchema())
                    + MotionEtlGlobalCtx.getInstance().tempTableCondition();
    }

    /**
     * 获取外键
     * @return
     */
    @Override
    public String createForeignKey(){
        String fkSql = String.format(" " +
                        "SELECT ac2.TABLE_NAME, " +
                        "                                DBMS_METADATA.get_ddl ('REF_CONSTRAINT', ac1.constraint_name, ac1.owner)\n" +
                        "FROM   all_constraints ac1\n" +
                        "       JOIN all_constraints ac2 ON ac1.r_owner = ac2.owner AND ac1.r_constraint_name = ac2.constraint_name\n" +
                        "WHERE   ac1.constraint_type = 'R'\n" +
                        " and ac2.owner = UPPER('%s') \n" +
                        " AND ac1.TABLE_NAME NOT IN (SELECT object_name FROM DBA_RECYCLEBIN WHERE TYPE LIKE 'TABLE%%')\n" +
                        " %s order by ac2.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()
                ,MotionEtlGlobalCtx.getInstance().filterTable("ac2.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
        return fkSql;
    }

    /**
     * 获取同义词
     * @return
     */
    @Override
    public String createSynonym(){
        // Covers synonyms owned by the schema. The table filter is applied to as1.TABLE_NAME,
        // which is the object the synonym points at, not the synonym name.
        return String.format(" " +
                        "SELECT as1.synonym_name,  DBMS_METADATA.GET_DDL('SYNONYM', as1.synonym_name, as1.OWNER)\n" +
                        "FROM all_synonyms  as1\n" +
                        "WHERE as1.OWNER = UPPER('%s')  \n" +
                        " %s",MotionEtlGlobalCtx.getInstance().currentSchema()
                ,MotionEtlGlobalCtx.getInstance().filterTable("as1.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * 获取主键
     * @return
     */
    @Override
    public String createPrimaryKey() {
        // Covers constraint type 'P', keyed by the table name and ordered by it so that the rows
        // of one table come together. Recycle-bin tables are excluded as in createForeignKey.
        String pkSql = String.format(" " +
                        "SELECT ac1.TABLE_NAME, " +
                        "                                DBMS_METADATA.get_ddl ('CONSTRAINT', ac1.constraint_name, ac1.owner)\n" +
                        "FROM   all_constraints ac1\n" +
                        "WHERE   ac1.constraint_type = 'P'\n" +
                        " and ac1.owner = UPPER('%s') \n" +
                        " AND ac1.TABLE_NAME NOT IN (SELECT object_name FROM DBA_RECYCLEBIN WHERE TYPE LIKE 'TABLE%%')\n" +
                        " %s order by ac1.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterTable("ac1.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
        return pkSql;
    }

    /**
     * 获取检查约束
     * @return
     */
    @Override
    public String createCheckConstraints(){
        // Oracle records NOT NULL constraints with type 'C' too, so the rows include them as well
        // as explicit check constraints.
        return String.format(" " +
                "SELECT ac1.TABLE_NAME, " +
                "                                DBMS_METADATA.get_ddl ('CONSTRAINT', ac1.constraint_name, ac1.owner)\n" +
                "FROM   all_constraints ac1\n" +
                "WHERE   ac1.constraint_type = 'C' \n" +
                "and ac1.owner = UPPER('%s') \n" +
                "and ac1.TABLE_NAME NOT IN (SELECT object_name FROM DBA_RECYCLEBIN WHERE TYPE LIKE 'TABLE%%')\n" +
                " %s order by ac1.TABLE_NAME\n"
            ,MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterTable("ac1.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * 按目标库获取 DBMS_METADATA 会话转换参数设置语句
     * @return
     */
    @Override
    public String getTransformParam(){
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // For DM, OceanBase Oracle mode, GaussDB Oracle and GaussDB PG: reset all transforms to
        // defaults, end each statement with a terminator, omit storage/segment clauses, and emit
        // constraints as separate ALTER statements.
        if(targetDatabaseName.equals(DbType.DM.name())||targetDatabaseName.equals(DbType.OCEAN_BASE_ORACLE.name())|| targetDatabaseName.equals(DbType.GAUSSDB_ORACLE.name())||targetDatabaseName.equals(DbType.GAUSSDB_PG.name())){
            return "BEGIN\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'DEFAULT');\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SQLTERMINATOR', TRUE);\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', FALSE);\n" +
                    "DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', TRUE); \n" +
                    "END;\n";
        } else if (targetDatabaseName.equals(DbType.TDSQL_PG_ORACLE.name()) || targetDatabaseName.equals(DbType.OCEAN_BASE_MYSQL.name())) {
            // Same as the previous group except CONSTRAINTS_AS_ALTER is FALSE, so constraints stay
            // inline in the CREATE TABLE text.
            return "BEGIN\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'DEFAULT');\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SQLTERMINATOR', TRUE);\n" +
                    "  DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', FALSE);\n" +
                    "DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', FALSE); \n" +
                    "END;\n";
        } else{
            // For every other target only CONSTRAINTS_AS_ALTER is set; there is no DEFAULT reset
            // and no terminator setting. Any other transforms already on the session stay in
            // force.
            return "BEGIN DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', true); END;";
        }
    }

    /**
     * 获取分区表
     * @return
     */
    @Override
    public String createPartitionedTableDdl() {
        // Partitioned counterpart of createTableDdl. The same owner, nested, filter and temp-table
        // conditions apply, only partitioned = 'YES' differs.
        String ddlSql = "SELECT   a.OBJECT_NAME, dbms_metadata.get_ddl('TABLE', a.object_name, a.owner) AS object_ddl \n" +
                "                 FROM dba_objects a,dba_tables b\n" +
                "                 WHERE a.object_type = 'TABLE' and a.STATUS = 'VALID' \n" +
                "                 and a.owner=b.owner and a.OBJECT_NAME=b.table_name\n" +
                "                 and b.partitioned='YES' ";
        return ddlSql + (String.format(" and a.owner = upper('%s') AND b.NESTED = 'NO' ",MotionEtlGlobalCtx.getInstance().currentSchema()))
                +  MotionEtlGlobalCtx.getInstance().filterTable("a.OBJECT_NAME",MotionEtlGlobalCtx.getInstance().currentSchema())
                + MotionEtlGlobalCtx.getInstance().tempTableCondition();
    }

    @Override
    public String createColumnDdl(){
        String columnMetaDataDql = null;

        if (!CommonUtils.oracle2GaussdbOracle505() && !CommonUtils.oracle2TdsqlPgOracle() && !CommonUtils.oracle2GaussdbPg()) {
            if(CommonUtils.oracle2OceanBaseMysql()){
                // For a plain NUMBER (no precision, no scale) this gives precision 38 and scale 0.
                // For NUMBER(*,2) it gives 38 and 2. Other types pass through unchanged.
                columnMetaDataDql = "SELECT\n" +
                        " a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE,\n" +
                        " CASE \n" +
                        "    WHEN a.DATA_TYPE = 'NUMBER' AND a.DATA_PRECISION IS NULL\n" +
                        "    THEN 38 \n" +
                        "    ELSE a.DATA_PRECISION \n" +
                        "  END AS DATA_PRECISION, \n" +
                        " CASE \n" +
                        "    WHEN a.DATA_TYPE = 'NUMBER' AND a.DATA_PRECISION IS NULL AND a.DATA_SCALE IS NULL\n" +
                        "    THEN 0 \n" +
                        "    ELSE a.DATA_SCALE \n" +
                        "  END AS DATA_SCALE,\n" +
                        " NULLIF(a.char_length,0),a.DATA_LENGTH \n" +
                        " FROM all_tab_columns a, dba_tables t \n" +
                        String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",MotionEtlGlobalCtx.getInstance().currentSchema()) + MotionEtlGlobalCtx.getInstance().filterOracleTable("a.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema());
            } else {
                // Raw dictionary values. Unlike the other two branches, it uses filterTable rather
                // than filterOracleTable.
                columnMetaDataDql = "SELECT\n" +
                        "  a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE, a.DATA_PRECISION, a.DATA_SCALE,NULLIF(a.char_length,0),a.DATA_LENGTH \n" +
                        "FROM all_tab_columns a, dba_tables t \n" +
                        String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",MotionEtlGlobalCtx.getInstance().currentSchema()) + MotionEtlGlobalCtx.getInstance().filterTable("a.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema());
            }
        } else {
            // Precision becomes 38 only when scale is present. NUMBER(*,2) gives (38, 2), but a
            // plain NUMBER stays (NULL, NULL) because its scale is NULL.
            columnMetaDataDql = "SELECT\n" +
                    " a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE,\n" +
                    " CASE \n" +
                    "    WHEN a.DATA_TYPE = 'NUMBER' AND a.DATA_PRECISION IS NULL AND a.DATA_SCALE IS NOT NULL\n" +
                    "    THEN 38 \n" +
                    "    ELSE a.DATA_PRECISION \n" +
                    "  END AS DATA_PRECISION, \n" +
                    " DATA_SCALE,\n" +
                    " NULLIF(a.char_length,0),a.DATA_LENGTH \n" +
                    " FROM all_tab_columns a, dba_tables t \n" +
                    String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",MotionEtlGlobalCtx.getInstance().currentSchema()) + MotionEtlGlobalCtx.getInstance().filterOracleTable("a.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema());
        }
        return columnMetaDataDql;
    }

    /**
     * 获取含关键字列名的表名
     * @return
     * @throws Exception
     */
    @Override
    public Set<String> createKeywordsTableName() throws Exception {
        String sql = "SELECT\n" +
                "  a.TABLE_NAME, a.COLUMN_NAME \n" +
                "FROM all_tab_columns a, dba_tables t \n" +
                String.format("WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') ",MotionEtlGlobalCtx.getInstance().currentSchema()) +
                MotionEtlGlobalCtx.getInstance().filterTable("a.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema());
        String keywords = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getKeywords();
        // A blank keywords setting returns an empty set before any query runs, so the SQL built
        // above is only used when keywords are configured.
        if(StringUtils.isBlank(keywords)){
            return new HashSet<>();
        }
        return JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
            Set<String> tableNames = new HashSet<>();
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String column = resultSet.getString(2);
                    if (MotionEtlGlobalCtx.getInstance().iskeyWord(column)) {
                        tableNames.add(tableName);
                    }
                }
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(sql, e);
                return new HashSet<>(16);
            }
            return tableNames;
        });
    }

    /**
     * 获取表关键的信息
     * @return
     */
    @Override
    public HashMap<String, KeyValuePair>  createDataColumn() throws Exception {
        // Compared against the lower-cased DATA_TYPE, so each entry must be lowercase and exactly
        // match the dictionary spelling, such as "long raw".
        String defaultType = "xmltype,blob,nclob,clob,long raw";
        Set<String> type = Arrays.stream(defaultType.split(",")).collect(Collectors.toSet());
        // "by" is always treated as a keyword. Configured keywords are split on commas with no
        // trimming, and only the column is lower-cased before comparison. So a configured keyword
        // matches only when it is written in lower case without spaces.
        String by = "by";
        List<String> keywords = new ArrayList<>();
        keywords.add(by);
        if(!StringUtils.isBlank(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getKeywords())){
            keywords.addAll(Arrays.asList(MotionEtlGlobalCtx.getInstance().getGlobalConfig().getKeywords().split(",")));
        }
        // The row_number orders by TABLE_NAME only, so which five columns get rn 1 to 5 is not
        // fixed. Exclusion happens after this cut, so a table can end with fewer than five
        // columns, or with no entry at all.
        String ddl = String.format("SELECT * FROM ( \n" +
                "        select a.TABLE_NAME, a.COLUMN_NAME, a.DATA_TYPE,\n" +
                "           (Row_number() over(partition by a.TABLE_NAME ORDER BY a.TABLE_NAME )) rn  \n" +
                "          FROM all_tab_columns a, dba_tables t\n" +
                "          WHERE  t.owner = a.owner AND a.TABLE_NAME = t.TABLE_NAME AND a.owner = upper('%s') order by a.TABLE_NAME)\n" +
                "where rn < 6",MotionEtlGlobalCtx.getInstance().currentSchema());

        HashMap<String, KeyValuePair> info = JdbcUtils.doQuery(openConnection(), ddl, resultSet -> {
            HashMap<String, KeyValuePair> table = new HashMap<>(1000);
            try {
                while (resultSet.next()) {
                    String tableName = resultSet.getString(1);
                    String columns = resultSet.getString(2);
                    // Only the first kept column's type is lower-cased. Later types are appended
                    // as returned. Example: ID NUMBER, BY VARCHAR2, PHOTO BLOB, NAME VARCHAR2
                    // gives key "number,VARCHAR2,VARCHAR2" and value "ID,\"BY\",NAME".
                    String types = resultSet.getString(3).toLowerCase();
                    if(columns==null || columns.length()==0 || type.contains(types)){
                        continue;
                    }
                    // An existing entry means the new column and type are appended to the stored
                    // lists. Otherwise this row starts them. In both cases the map entry is
                    // replaced at the end of the iteration.
                    if(table.containsKey(tableName)){
                        if(keywords.contains(columns.toLowerCase())){
                            columns = table.get(tableName).getValue() + "," + String.format("\"%s\"", resultSet.getString(2));
                        }else {
                            columns = table.get(tableName).getValue() + "," + resultSet.getString(2);
                        }
                        types = table.get(tableName).getKey() + "," + resultSet.getString(3);
                    }else {
                        if(keywords.contains(columns.toLowerCase())){
                            columns = String.format("\"%s\"", resultSet.getString(2));
                        }
                    }
                    table.put(tableName, new KeyValuePair(types, columns));
                }
            } catch (SQLException e) {
                EtlGlobalCtx.handleException(ddl, e);
                return new HashMap<>(8);
            }
            return table;
        });
        return info;
    }

    /**
     * 获取表的数据
     * @return
     */
    @Override
    public HashMap<KeyValuePair,String> createDataDdl(HashMap<String, KeyValuePair>  info) {
        HashMap<KeyValuePair,String> infos = new HashMap<>(100);
        for(Map.Entry<String ,KeyValuePair> entry:info.entrySet()){
            // The column count comes from splitting the comma-joined list, and it decides how many
            // result-set columns are read per row.
            int number = entry.getValue().getValue().split(",").length;
            // Example: value ID,"BY" and table EMP give select * from (select ID,"BY" from
            // <schema>."EMP"  order by ID,"BY" ) WHERE ROWNUM <=20. The table name is quoted and
            // the schema is not.
            String sql = String.format(" select * from (select %s from %s  order by %s ) WHERE ROWNUM <=20",
                    entry.getValue().getValue(),
                    MotionEtlGlobalCtx.getInstance().currentSchema() +
                            "."+"\""+entry.getKey() +"\"",
                    entry.getValue().getValue()
            );
            try {
                String result = JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
                    StringBuffer sb = new StringBuffer();
                    try {
                        while (resultSet.next()) {
                            for (int i = 1; i <= number; i++) {
                                String str = resultSet.getString(i);
                                // A SQL NULL is concatenated as the text "null". Rows (1,a) and
                                // (2,NULL) give "1 a 2 null ".
                                sb.append(str+" ");
                            }
                        }
                    } catch (SQLException e1) {
                        // Reading stops at the first column error, and the text collected up to
                        // that point is still stored.
                        EtlGlobalCtx.handleException("列不存在", e1);
                        return sb.toString();
                    }
                    return sb.toString();
                });
                infos.put(new KeyValuePair(MotionEtlGlobalCtx.getInstance().currentSchema() + "."+ entry.getKey(),entry.getValue().getValue()),result);
            } catch (Exception e) {
                // A failure for one table is reported and the loop continues. That table just gets
                // no entry in the result.
                EtlGlobalCtx.handleException(e);
            }
        }
        return infos;
    }

    @Override
    public String createIndexDdl() {
        return String.format(" SELECT\n" +
                        "  i.TABLE_NAME,\n" +
                        "  dbms_metadata.get_ddl('INDEX', i.INDEX_NAME, i.OWNER) AS object_ddl\n" +
                        "FROM\n" +
                        "  dba_indexes i\n" +
                        "WHERE\n" +
                        "  i.owner = upper('%s') \n" +
                        "  AND i.generated = 'N'\n" +
                        "  AND NOT EXISTS (\n" +
                        "      SELECT 1\n" +
                        "      FROM dba_lobs l\n" +
                        "      WHERE l.index_name = i.index_name\n" +
                        "        AND l.owner = i.owner  \n" +
                        "  ) %s\n" +
                        "ORDER BY i.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()
                ,MotionEtlGlobalCtx.getInstance().filterTable("i.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    @Override
    public String createSequenceDdl() {
        // The WHERE keeps only SEQUENCE rows, so the CASE always takes its ELSE branch here. Names
        // starting with ISEQ$$ (Oracle's identity-column sequences) are left out. In LIKE the '_'
        // matches any single character. This '%' sits outside String.format, so it needs no
        // doubling.
        return "SELECT\n" +
                "  OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'SEQUENCE' AND NOT object_name like 'ISEQ$$_%' and STATUS = 'VALID' "
                + String.format(" and owner = upper('%s')",MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String createViewDdl() {
        return String.format("SELECT to_char(X.NAME),\n" +
                "DBMS_METADATA.GET_DDL(X.TYPE, to_char(X.NAME), to_char(X.OWNER)) AS object_ddl\n" +
                "FROM\n" +
                "(\n" +
                "SELECT DISTINCT LEVEL,\n" +
                "       D.NAME,\n" +
                "       D.TYPE,\n" +
                "       D.OWNER\n" +
                "FROM (\n" +
                "SELECT NAME,TYPE,OWNER,REFERENCED_NAME,REFERENCED_OWNER\n" +
                "FROM ALL_DEPENDENCIES A\n" +
                "WHERE (A.OWNER ,A.NAME )IN (SELECT OWNER,VIEW_NAME FROM ALL_VIEWS WHERE OWNER = UPPER('%s'))\n" +
                ") D\n" +
                "START WITH D.OWNER=UPPER('%s')\n" +
                "CONNECT BY NOCYCLE PRIOR D.REFERENCED_OWNER = D.OWNER\n" +
                "               AND PRIOR D.REFERENCED_NAME =D.NAME\n" +
                "ORDER BY LEVEL, NAME\n" +
                ") X ", MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String createTriggerDdl() {
        return "SELECT\n" +
                "  OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'TRIGGER'  and STATUS = 'VALID' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String createPackageDdl() {
        return "SELECT\n" +
                "  OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'PACKAGE' and STATUS = 'VALID'"
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String createTypeDdl() {
        return "SELECT\n" +
                "  OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'TYPE' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema())
                + "and not REGEXP_LIKE(OBJECT_NAME,'^SYS_PLSQL_','i')";
    }

    @Override
    public String createProcedureDdl() {
        return "SELECT\n" +
                "  OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'PROCEDURE' and STATUS = 'VALID' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }


    /**
     * Returns the name and owner of each invalid procedure in the schema, with no DDL.
     */
    public String createProcedureInvalidDdl() {
        return "SELECT\n" +
                "  OBJECT_NAME,\n" +
                " " +
                "   owner\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'PROCEDURE' and STATUS = 'INVALID' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String compileProcedureInvalidDdl() {
        return "select 'ALTER PROCEDURE ' || OWNER ||'.' || OBJECT_NAME || ' compile' AS XX " +
                " from dba_objects where object_type = 'PROCEDURE' and STATUS = 'INVALID' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public String createFunctionDdl() {
        return "SELECT\n" +
                " OBJECT_NAME, dbms_metadata.get_ddl(\n" +
                "    CASE\n" +
                "      WHEN object_type LIKE 'PACKAGE%' THEN 'PACKAGE'\n" +
                "      WHEN object_type LIKE 'DATABASE LINK' THEN 'DB_LINK'\n" +
                "      WHEN object_type LIKE 'MATERIALIZED VIEW' THEN 'MATERIALIZED_VIEW'\n" +
                "      WHEN object_type = 'INDEX' THEN 'INDEX'\n" +
                "      ELSE object_type\n" +
                "    END,\n" +
                "    object_name,\n" +
                "    owner\n" +
                "  ) AS object_ddl\n" +
                "FROM dba_objects\n" +
                "WHERE object_type = 'FUNCTION' and STATUS = 'VALID' "
                + String.format(" and owner = upper('%s')", MotionEtlGlobalCtx.getInstance().currentSchema());
    }

    @Override
    public List<String> fetchProcedureNames() throws Exception {
        String sql = "SELECT OBJECT_NAME, lower(OBJECT_NAME) FROM user_procedures\n" +
                "where OBJECT_TYPE = 'PROCEDURE'";
        return JdbcUtils.doQuery(openConnection(), sql, resultSet -> {
            ArrayList<String> result = new ArrayList<>(8);
            try {
                while (resultSet.next()) {
                    result.add(resultSet.getString(2));
                }
            } catch (SQLException e) {
                return new ArrayList<>(8);
            }
            return result;
        });
    }

    @Override
    public Map<String, Map<String, List<String>>> uniqueIndexesOfTable() throws Exception {
        Map<String, Map<String, IndexInfo>> allIndexes = allIndexes();

        Map<String, Map<String, List<String>>> uniqueIndexesOfTable = new HashMap<>(32);
        for (Map.Entry<String, Map<String, IndexInfo>> entry : allIndexes.entrySet()) {
            for (Map.Entry<String, IndexInfo> infoEntry : entry.getValue().entrySet()) {
                IndexInfo info = infoEntry.getValue();
                if (info.isUnique()) {
                    Map<String, List<String>> indexInfoMap = uniqueIndexesOfTable.computeIfAbsent(info.getTableName(), key -> new HashMap<>(16));
                    indexInfoMap.put(info.getIndex(), info.getColumnNames());
                }
            }
        }
        return uniqueIndexesOfTable;
    }

    @Override
    public HashMap<String, HashMap<String, String>> countType() throws Exception {
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);

        // table
        String countTableSql = String.format("select TABLE_NAME,'0' as invalid_data_filling from dba_tables where owner = upper('%s') %s",
                MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema())
        );
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), countTableSql));

        // index
        String indexCountSql = String.format("with indx_t as (SELECT \n" +
                "                table_name , LISTAGG(index_name, ',') WITHIN GROUP (ORDER BY index_name) AS index_list\n" +
                "                FROM \n" +
                "                dba_indexes \n" +
                "                WHERE \n" +
                "                table_type = 'TABLE' \n" +
                "                AND owner = upper('%s') AND GENERATED ='N' %s" +
                "                GROUP BY \n" +
                "                      table_name\n" +
                "                ORDER BY \n" +
                "                      table_name)\n" +
                "                select table_name,index_list from indx_t",
                MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));

        // view
        String viewCountSql = String.format("select VIEW_NAME,'0' as invalid_data_filling from dba_views  where owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));

        // sequence
        String sequenceCountSql = String.format("select sequence_name,'0' as invalid_data_filling from dba_sequences where sequence_owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.SEQUENCE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), sequenceCountSql));

        // procedure
        String proceduresCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'VALID' and owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.PROCEDURES.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), proceduresCountSql));

        // procedure 无效
        String proceduresInvalidCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PROCEDURE' and STATUS = 'INVALID' and owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put("proceduresInvalidCount", JdbcUtils.typeCountQuery(openConnection(), proceduresInvalidCountSql));

        // function
        String functionCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'FUNCTION' and STATUS = 'VALID' and owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.FUNCTION.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), functionCountSql));

        // trigger
        String triggerCountSql = String.format("SELECT TRIGGER_NAME,'0' as invalid_data_filling \n" +
                "FROM dba_TRIGGERS \n" +
                " where owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.TRIGGER.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), triggerCountSql));

        // type
        String typeCountSql = String.format("select type_name,'0' as invalid_data_filling from  dba_types \n" +
                "where owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.TYPE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), typeCountSql));

        // package
        String packageCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE' and owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.PACKAGE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageCountSql));

        // package body
        String packageBodyCountSql = String.format("select object_name,'0' as invalid_data_filling from  dba_objects \n" +
                "where object_type = 'PACKAGE BODY' and owner = upper('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.PACKAGE_BODY.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), packageBodyCountSql));

        return result;
    }

    @Override
    public void saveForeignKeyFile() throws Exception {
        String getFkSql = String.format(" SELECT ac1.constraint_name, " +
                "                                DBMS_METADATA.get_ddl ('REF_CONSTRAINT', ac1.constraint_name, ac1.owner)\n" +
                "FROM   all_constraints ac1\n" +
                "       JOIN all_constraints ac2 ON ac1.r_owner = ac2.owner AND ac1.r_constraint_name = ac2.constraint_name\n" +
                "WHERE   ac1.constraint_type = 'R'\n" +
                " and ac2.owner = UPPER('%s')",
                MotionEtlGlobalCtx.getInstance().currentSchema());
        List<KeyValuePair> keyValuePairs = JdbcUtils.fetchDdl(openConnection(),getFkSql);
        MotionEtlGlobalCtx.getInstance().storeFkSqls(keyValuePairs);
    }

    @Override
    public String createTableDataColumnInfo() {
        // DISTINCT in subquery b means a column in several unique indexes still joins once, so
        // each column gives one row. Each column of a composite unique index gets 1 on its own.
        // Tables whose names start with BIN (recycle-bin objects begin with BIN$) and hidden
        // columns are excluded.
        String resultSql =  String.format(
                "SELECT \n" +
                "    a.owner,\n" +
                "    a.table_name,\n" +
                "    a.column_name,\n" +
                "    a.data_type,\n" +
                "    NVL(b.is_unique, 0) AS is_unique\n" +
                "FROM (\n" +
                "    SELECT \n" +
                "        t.owner,\n" +
                "        t.table_name,\n" +
                "        c.column_name,\n" +
                "        c.data_type\n" +
                "    FROM all_tab_cols c\n" +
                "    JOIN all_tables t \n" +
                "      ON c.owner = t.owner \n" +
                "     AND c.table_name = t.table_name\n" +
                "    WHERE c.owner = upper('%s')\n" +
                "      AND c.hidden_column = 'NO'\n" +
                "      AND c.table_name NOT LIKE 'BIN%%' %s\n" +
                ") a\n" +
                "LEFT JOIN (\n" +
                "    SELECT DISTINCT\n" +
                "        ic.table_owner,\n" +
                "        ic.table_name,\n" +
                "        ic.column_name,\n" +
                "        1 AS is_unique\n" +
                "    FROM all_indexes i\n" +
                "    JOIN all_ind_columns ic \n" +
                "      ON i.owner = ic.index_owner \n" +
                "     AND i.index_name = ic.index_name\n" +
                "    WHERE i.owner = upper('%s') %s\n" +
                "      AND (\n" +
                "            i.uniqueness = 'UNIQUE'\n" +
                "         OR EXISTS (\n" +
                "                SELECT 1\n" +
                "                FROM all_constraints cons\n" +
                "                WHERE cons.owner = upper('%s')\n" +
                "                  AND cons.constraint_type = 'P'\n" +
                "                  AND cons.index_name = i.index_name\n" +
                "            )\n" +
                "          )\n" +
                ") b \n" +
                "  ON a.owner = b.table_owner\n" +
                " AND a.table_name = b.table_name\n" +
                " AND a.column_name = b.column_name",
                MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterOracleTable("c.table_name",MotionEtlGlobalCtx.getInstance().currentSchema()),
                MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterOracleTable("ic.table_name",MotionEtlGlobalCtx.getInstance().currentSchema()),
                MotionEtlGlobalCtx.getInstance().currentSchema());
        return resultSql;
    }
}
