/*
 * Builds the information_schema queries for a MySQL source, each bound to the current schema from
 * the MotionEtlGlobalCtx singleton and narrowed by the clause from filterMysqlTable, which is
 * placed straight after the WHERE conditions and so must be empty or start with AND. The DDL
 * queries return the table name first and then either a finished DDL statement or a SHOW CREATE
 * statement still to be run. countType and getNotNullColumns run their own queries on connections
 * from openConnection and hand the rows to JdbcUtils.
 */
package com.wellebex.lightdb.core.source.mysql;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.AbstractSourceJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Set;

public class MysqlSourceJdbcMeta extends AbstractSourceJdbcMeta {


    public MysqlSourceJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * The pattern accepts jar names that start with mysql-connector-j and end with .jar; how the
     * pattern and class name are used is up to CommonUtils.
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.mysql.cj.jdbc.Driver";
        String regex = "^mysql-connector-j.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig,driverClassName,regex,getClass());
    }

    /**
     * Example: schema s with base table t yields the row (t, SHOW CREATE TABLE `s`.`t`;);
     * backticks keep names with special characters valid, and views come from createViewDdl
     * instead.
     */
    @Override
    public String createTableDdl() {
        // 该SQL先采集出DDL的语句，再去执行这条语句获取最终的DDL
        return String.format("select TABLE_NAME,\n             CONCAT('SHOW CREATE TABLE `', TABLE_SCHEMA, '`.`', TABLE_NAME, '`;') \n from information_schema.tables \n where TABLE_SCHEMA = '%s'\n  and TABLE_TYPE = 'BASE TABLE'\n %s\n",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Rebuilds each non-primary index as DDL: the inner query backticks each column and adds
     * (sub_part) for prefix parts, the middle one joins them in seq_in_index order, and non_unique
     * = 0 adds unique. Example: unique index ix on t(a, b(10)) in schema s gives create unique
     * index ix on s.`t`(`a`,`b`(10)).
     */
    @Override
    public String createIndexDdl() {
        return String.format(" select table_name,concat('create',\n              case when non_unique = 0 then ' unique ' else ' ' end,\n              'index ',\n              index_name,\n              ' on ',\n              table_schema,\n              '.`',\n              table_name,\n              '`',\n              '(',\n              cols,\n              ')'\n      )\n  from (select table_schema,table_name,\n               index_name,\n               group_concat(column_name order by seq_in_index) cols,\n               non_unique\n          from \n     (select  table_schema,\n               table_name,\n               index_name,\n               case when sub_part is not null then concat('`', column_name,'`','(',sub_part,')') else concat('`', column_name,'`') end column_name,\n               non_unique,\n               seq_in_index\n          from information_schema.statistics\n         where index_schema = '%s' and  index_name != 'PRIMARY'  %s) t1\n              group by table_schema, table_name, index_name, non_unique) t2\n              order by table_schema,table_name;",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * One ALTER TABLE per foreign key from KEY_COLUMN_USAGE rows with a referenced table; local
     * and referenced columns are each joined in ORDINAL_POSITION order so they pair up. Example:
     * fk on s.o(c) referencing s.p(id) gives alter table s.`o` add constraint fk foreign key (`c`)
     * references s.p(`id`).
     */
    @Override
    public String createForeignKey() {
        return String.format("select table_name, concat('alter table ',\n              CONSTRAINT_SCHEMA,\n              '.`',\n              table_name,\n              '`',\n              ' add constraint ',\n              constraint_name,\n              ' foreign key (',\n              cols,\n              ') references ',\n  REFERENCED_TABLE_SCHEMA,\n  '.',\n              REFERENCED_TABLE_NAME,\n              '(',\n              refcols,\n              ')')\nfrom              \n(select a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME,a.TABLE_NAME,a.REFERENCED_TABLE_SCHEMA,a.REFERENCED_TABLE_NAME,\ngroup_concat(concat('`', column_name,'`') order by ORDINAL_POSITION) cols,\ngroup_concat(concat('`', referenced_column_name,'`') order by ORDINAL_POSITION) refcols\nfrom information_schema.KEY_COLUMN_USAGE a where CONSTRAINT_SCHEMA='%s' and REFERENCED_TABLE_NAME is not null\n                   %sgroup by a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME,a.TABLE_NAME,a.REFERENCED_TABLE_SCHEMA,a.REFERENCED_TABLE_NAME) t;",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("a.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Joins the PRIMARY constraint's columns in ordinal_position order, one statement per table.
     * Example: key (id, ver) on s.t gives alter table s.`t` add constraint primary key
     * (`id`,`ver`).
     */
    @Override
    public String createPrimaryKey() {
        return String.format("select table_name,concat('alter table ',\n             CONSTRAINT_SCHEMA,\n             '.`',\n             table_name,\n             '`',\n             ' add constraint ',\n             'primary key (',\n             cols,\n              ')')\n  from (select a.CONSTRAINT_SCHEMA, a.CONSTRAINT_NAME, a.TABLE_NAME, group_concat(concat('`', a.column_name,'`') order by ordinal_position) cols\n          from information_schema.key_column_usage a\n         where a.CONSTRAINT_SCHEMA = '%s'\n           and a.CONSTRAINT_Name = 'PRIMARY'\n                   %s       group by a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME, a.TABLE_NAME) t;",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Same two-step form as createTableDdl, pairing each view name with SHOW CREATE VIEW
     * `schema`.`view`;.
     */
    @Override
    public String createViewDdl() {
        return String.format("select TABLE_NAME,\n     CONCAT('SHOW CREATE VIEW `', TABLE_SCHEMA, '`.`', TABLE_NAME, '`;') \n      from information_schema.views where TABLE_SCHEMA = '%s' %s",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Both %s slots take the current schema; the subquery drops any table name that is a view in
     * that schema, and COLUMN_NAME is lowercased in SQL. Precision, scale and length columns are
     * NULL for types they do not apply to.
     */
    @Override
    public String createColumnDdl() {
        return String.format("select\n    TABLE_NAME,\n    lower(COLUMN_NAME),\n    DATA_TYPE,\n    NUMERIC_PRECISION ,\n    NUMERIC_SCALE ,\n    character_maximum_length,\n    datetime_precision\nfrom\n    INFORMATION_SCHEMA.COLUMNS\nwhere \n    TABLE_SCHEMA = '%s' and \n    table_name not in(select table_name from information_schema.views where table_schema='%s') \n %s",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Each of the three queries gets its own newly opened connection, and results land under the
     * TABLE, INDEX and VIEW compare-type keys. Tables and views select a constant '0' as second
     * column, whereas the index query groups per table: t with ix1(a,b) and ix2(c) gives a list
     * holding ix1 twice and ix2 once, ordered by column position rather than by index.
     */
    @Override
    public HashMap<String, HashMap<String, String>> countType() throws Exception {
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        //table
        String countTableSql = String.format("select TABLE_NAME,                            '0' as invalid_data_filling\n                        from information_schema.tables \n                        where TABLE_SCHEMA = '%s'\n                               and TABLE_TYPE = 'BASE TABLE'\n                              %s\n", MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(),JdbcUtils.typeCountQuery(openConnection(),countTableSql));
        //index
        String indexCountSql =String.format("SELECT \n    TABLE_NAME,\n    GROUP_CONCAT(INDEX_NAME ORDER BY SEQ_IN_INDEX SEPARATOR ',') AS index_list\nFROM \n    INFORMATION_SCHEMA.STATISTICS\nwhere table_schema = '%s' and index_name != 'PRIMARY'\n      %s\nGROUP BY \n    TABLE_NAME\nORDER BY \n    TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
        result.put(CompareTypeEnum.INDEX.getCompareType(),JdbcUtils.typeCountQuery(openConnection(),indexCountSql));
        //view
        String viewCountSql = String.format("select TABLE_NAME,\n     '0' as invalid_data_filling \n      from information_schema.views where TABLE_SCHEMA = '%s'", MotionEtlGlobalCtx.getInstance().currentSchema());
        result.put(CompareTypeEnum.VIEW.getCompareType(),JdbcUtils.typeCountQuery(openConnection(),viewCountSql));
        return result;
    }

    /**
     * Lists every base-table column with is_unique 1 when it appears whole (sub_part null) in a
     * unique index, including one column of a multi-column unique key; distinct collapses repeats
     * and ifnull turns an unmatched left join into 0. The four %s slots are schema and filter for
     * the column side, then the same for the statistics side.
     */
    @Override
    public String createTableDataColumnInfo() {
        return String.format("select a.table_schema,a.table_name,a.COLUMN_NAME, a.DATA_TYPE,        \n   ifnull(b.is_unique,0) is_unique                                         \n   from                                                                    \n   (select c.table_schema,c.table_name,c.COLUMN_NAME,c.DATA_TYPE                   \n     from information_schema.columns c      JOIN  information_schema.TABLES t          ON c.table_schema = t.table_schema \n     AND c.table_name = t.table_name                                 \n     where c.table_schema='%s' AND t.TABLE_TYPE = 'BASE TABLE' %s) a                                   \n   left join                                                               \n   (select distinct table_schema,table_name,COLUMN_NAME,1 is_unique         \n     from information_schema.statistics b                                  \n    where table_schema='%s' and non_unique=0 and sub_part is null %s) b    \n   on                                                                      \n   a.table_schema=b.table_schema and                                       \n   a.table_name=b.table_name and                                           \n   a.column_name=b.column_name                                             \n   order by a.table_name,a.COLUMN_NAME",
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("c.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()),
                MotionEtlGlobalCtx.getInstance().currentSchema(),MotionEtlGlobalCtx.getInstance().filterMysqlTable("b.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Returns NOT NULL varchar, char, text and longtext column names of the table in the current
     * schema. Example: a'b is written as a''b inside the literal; a null tableName is formatted as
     * the text null.
     */
    @Override
    public Set<String> getNotNullColumns(String tableName) throws Exception {
        // 表名拼入字符串字面量前转义反斜杠和单引号
        String safeTableName = tableName == null ? null : tableName.replace("\\", "\\\\").replace("'", "''");
        String getNotNullColumnsSql = String.format("select column_name from information_schema.columns b \n                   where table_name='%s' and table_schema='%s' \n                   and is_nullable ='NO' and data_type in('varchar','char','text','longtext')",safeTableName,MotionEtlGlobalCtx.getInstance().currentSchema());
        return JdbcUtils.queryNotNullColumnsSql(openConnection(),getNotNullColumnsSql);
    }
}
