/*
 * Builds the MySQL 8 information_schema queries that Mysql80SourceFetcher runs to rebuild one
 * schema. Tables and views come back as SHOW CREATE statements, while the query itself assembles
 * indexes, primary keys and foreign keys into CREATE INDEX and ALTER TABLE text. Each query is
 * limited to MotionEtlGlobalCtx's current schema, and the fragment from filterMysqlTable is placed
 * after its existing WHERE conditions, so that fragment has to be empty or begin with its own
 * connective. countType and getNotNullColumns differ from the rest: they open a connection and run
 * their queries here instead of returning SQL.
 */
package com.wellebex.lightdb.core.source.mysql80;

import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.source.AbstractSourceJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Set;

public class Mysql80SourceJdbcMeta extends AbstractSourceJdbcMeta {
    public Mysql80SourceJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.mysql.cj.jdbc.Driver";
        // The jar-name pattern matches names that start with mysql-connector-j and end in .jar,
        // and the escaped dot matches a literal dot.
        String regex = "^mysql-connector-j.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, getClass());
    }

    @Override
    public String createTableDdl() {
        // Only BASE TABLE rows are selected, which leaves views to createViewDdl. Each row pairs
        // the table name with a statement such as SHOW CREATE TABLE `shop`.`orders`; with both
        // names quoted in backticks.
        return String.format("""
                select TABLE_NAME,
                             CONCAT('SHOW CREATE TABLE `', TABLE_SCHEMA, '`.`', TABLE_NAME, '`;')\s
                 from information_schema.tables\s
                 where TABLE_SCHEMA = '%s'
                  and TABLE_TYPE = 'BASE TABLE'
                 %s
                """, MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    @Override
    public String createIndexDdl() {
        // The innermost query quotes each index column in backticks, adds the prefix length when
        // sub_part is set, and uses the expression when column_name is null. The columns are then
        // joined per index in seq_in_index order, and non_unique = 0 adds unique. Example: unique
        // index uk_ab on a and a 10-character prefix of b in table t of schema shop gives create
        // unique index uk_ab on shop.`t`(`a`,`b`(10)). PRIMARY is skipped because createPrimaryKey
        // emits it.
        return String.format("""
                 select table_name,concat('create',
                              case when non_unique = 0 then ' unique ' else ' ' end,
                              'index ',
                              index_name,
                              ' on ',
                              table_schema,
                              '.`',
                              table_name,
                              '`',
                              '(',
                              cols,
                              ')'
                      )
                  from (select table_schema,table_name,
                               index_name,
                               group_concat(column_name order by seq_in_index) cols,
                               non_unique
                          from\s
                     (select  table_schema,
                               table_name,
                               index_name,
                               case when sub_part is not null then concat('`', ifnull(column_name,expression),'`','(',sub_part,')') else concat('`', ifnull(column_name,expression),'`') end column_name,
                               non_unique,
                               seq_in_index
                          from information_schema.statistics
                         where index_schema = '%s' and  index_name != 'PRIMARY'  %s) t1
                              group by table_schema, table_name, index_name, non_unique) t2
                              order by table_schema,table_name;\
                """, MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    @Override
    public String createForeignKey() {
        // KEY_COLUMN_USAGE rows that have a referenced table are foreign key columns. Grouping per
        // constraint and ordering both lists by ORDINAL_POSITION keeps each local column lined up
        // with the column it references. Example: fk_oc from orders(cust_id) to customers(id) in
        // shop gives alter table shop.`orders` add constraint fk_oc foreign key (`cust_id`)
        // references shop.customers(`id`).
        return String.format("""
                select table_name, concat('alter table ',
                              CONSTRAINT_SCHEMA,
                              '.`',
                              table_name,
                              '`',
                              ' add constraint ',
                              constraint_name,
                              ' foreign key (',
                              cols,
                              ') references ',
                  REFERENCED_TABLE_SCHEMA,
                  '.',
                              REFERENCED_TABLE_NAME,
                              '(',
                              refcols,
                              ')')
                from             \s
                (select a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME,a.TABLE_NAME,a.REFERENCED_TABLE_SCHEMA,a.REFERENCED_TABLE_NAME,
                group_concat(concat('`', column_name,'`') order by ORDINAL_POSITION) cols,
                group_concat(concat('`', referenced_column_name,'`') order by ORDINAL_POSITION) refcols
                from information_schema.KEY_COLUMN_USAGE a where CONSTRAINT_SCHEMA='%s' and REFERENCED_TABLE_NAME is not null
                                   %sgroup by a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME,a.TABLE_NAME,a.REFERENCED_TABLE_SCHEMA,a.REFERENCED_TABLE_NAME) t;\
                """, MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("a.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    @Override
    public String createPrimaryKey() {
        // Primary key columns are the key_column_usage rows of the constraint named PRIMARY,
        // joined per table in ordinal order. For example, a key on id and ver of shop.t gives
        // alter table shop.`t` add constraint primary key (`id`,`ver`).
        return String.format("""
                select table_name,concat('alter table ',
                             CONSTRAINT_SCHEMA,
                             '.`',
                             table_name,
                             '`',
                             ' add constraint ',
                             'primary key (',
                             cols,
                              ')')
                  from (select a.CONSTRAINT_SCHEMA, a.CONSTRAINT_NAME, a.TABLE_NAME, group_concat(concat('`', a.column_name,'`') order by ordinal_position) cols
                          from information_schema.key_column_usage a
                         where a.CONSTRAINT_SCHEMA = '%s'
                           and a.CONSTRAINT_Name = 'PRIMARY'
                                   %s       group by a.CONSTRAINT_SCHEMA,a.CONSTRAINT_NAME, a.TABLE_NAME) t;\
                """, MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    @Override
    public String createViewDdl() {
        // Each view yields a SHOW CREATE VIEW `schema`.`name`; statement, which the fetcher reads
        // with the VIEW type.
        return String.format("""
                select TABLE_NAME,
                     CONCAT('SHOW CREATE VIEW `', TABLE_SCHEMA, '`.`', TABLE_NAME, '`;')\s
                      from information_schema.views where TABLE_SCHEMA = '%s' %s""", MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * @return java.lang.String
     * @Description 数值精度：NUMERIC_PRECISION，数值标度：NUMERIC_SCALE，
     * 字符串字段精度：character_maximum_length，时间精度：datetime_precision
     */
    @Override
    public String createColumnDdl() {
        // information_schema.columns also lists the columns of views, so the subquery removes any
        // name found in information_schema.views, and the schema is passed twice for that reason.
        // Column names are lowercased, and the precision columns are null for types they do not
        // apply to.
        return String.format("""
                select
                    TABLE_NAME,
                    lower(COLUMN_NAME),
                    DATA_TYPE,
                    NUMERIC_PRECISION ,
                    NUMERIC_SCALE ,
                    character_maximum_length,
                    datetime_precision
                from
                    INFORMATION_SCHEMA.COLUMNS
                where\s
                    TABLE_SCHEMA = '%s' and\s
                    table_name not in(select table_name from information_schema.views where table_schema='%s')\s
                 %s""", MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * Runs three queries here and returns their results keyed by the CompareTypeEnum compare type
     * of TABLE, INDEX and VIEW, with a separate openConnection call for each query.
     */
    @Override
    public HashMap<String, HashMap<String, String>> countType() throws Exception {
        //count
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // The constant '0' column gives the table query the same two-column shape as the index
        // query, and only base tables are listed.
        String countTableSql = String.format(
                "select TABLE_NAME,                            '0' as invalid_data_filling\n" +
                        "                        from information_schema.tables \n" +
                        "                        where TABLE_SCHEMA = '%s'\n" +
                        "                               and TABLE_TYPE = 'BASE TABLE'\n" +
                        "                              %s\n",
                MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), countTableSql));
        //index
        String indexCountSql = String.format("""
                SELECT\s
                    TABLE_NAME,
                    GROUP_CONCAT(DISTINCT index_name ORDER BY index_name SEPARATOR ',') AS index_list
                FROM\s
                    INFORMATION_SCHEMA.STATISTICS
                where table_schema = '%s' and index_name != 'PRIMARY'
                      %s
                GROUP BY\s
                    TABLE_NAME
                ORDER BY\s
                    TABLE_NAME\
                """, MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentSchema()));
        // The index query returns one row per table, holding its distinct non-primary index names
        // sorted and joined with commas, such as idx_a,idx_b. A table with no such index has no
        // row.
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        //view
        String viewCountSql = String.format("""
                select TABLE_NAME,
                     '0' as invalid_data_filling\s
                      from information_schema.views where TABLE_SCHEMA = '%s' %s""", MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("table_name", MotionEtlGlobalCtx.getInstance().currentSchema()));
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        return result;
    }

    @Override
    public String createTableDataColumnInfo() {
        // Lists every column of the schema's base tables with is_unique set to 1 when the column
        // belongs to any unique index (PRIMARY included) that does not cover only a prefix
        // (sub_part null), and to 0 otherwise through the left join and ifnull. A column in a
        // composite unique key also gets 1, and distinct stops a column that sits in several
        // unique indexes from repeating. The four arguments fill, in order, the schema, the filter
        // on c.TABLE_NAME, the schema again and the filter on b.TABLE_NAME.
        return String.format(
                "select a.table_schema,a.table_name,a.COLUMN_NAME, a.DATA_TYPE,        \n" +
                        "   ifnull(b.is_unique,0) is_unique                                         \n" +
                        "   from                                                                    \n" +
                        "   (select c.table_schema,c.table_name,c.COLUMN_NAME,c.DATA_TYPE                   \n" +
                        "     from information_schema.columns c      JOIN  information_schema.TABLES t          ON c.table_schema = t.table_schema \n" +
                        "     AND c.table_name = t.table_name                                 \n" +
                        "     where c.table_schema='%s' AND t.TABLE_TYPE = 'BASE TABLE' %s) a                                   \n" +
                        "   left join                                                               \n" +
                        "   (select distinct table_schema,table_name,COLUMN_NAME,1 is_unique         \n" +
                        "     from information_schema.statistics b                                  \n" +
                        "    where table_schema='%s' and non_unique=0 and sub_part is null %s) b    \n" +
                        "   on                                                                      \n" +
                        "   a.table_schema=b.table_schema and                                       \n" +
                        "   a.table_name=b.table_name and                                           \n" +
                        "   a.column_name=b.column_name                                             \n" +
                        "   order by a.table_name,a.COLUMN_NAME",
                MotionEtlGlobalCtx.getInstance().currentSchema(),
                MotionEtlGlobalCtx.getInstance().filterMysqlTable(
                        "c.TABLE_NAME",
                        MotionEtlGlobalCtx.getInstance().currentSchema()), MotionEtlGlobalCtx.getInstance().currentSchema(), MotionEtlGlobalCtx.getInstance().filterMysqlTable("b.TABLE_NAME", MotionEtlGlobalCtx.getInstance().currentSchema()));
    }

    /**
     * 获取字符串类型的非空字段名
     */
    @Override
    public Set<String> getNotNullColumns(String tableName) throws Exception {
        // quotes in the table name are doubled so they stay inside the SQL literal
        String safeTableName = tableName == null ? null : tableName.replace("'", "''");
        // Only columns of string type declared NOT NULL are returned. A null tableName is
        // formatted as the text null, so the query then looks for a table named null.
        String getNotNullColumnsSql = String.format("""
                select column_name from information_schema.columns b\s
                                   where table_name='%s' and table_schema='%s'\s
                                   and is_nullable ='NO' and data_type in('varchar','char','text', 'longtext')""", safeTableName, MotionEtlGlobalCtx.getInstance().currentSchema());
        // JdbcUtils runs the query on a new connection from openConnection and returns the single
        // column as the set.
        return JdbcUtils.queryNotNullColumnsSql(openConnection(), getNotNullColumnsSql);
    }
}
