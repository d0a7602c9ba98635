/*
 * Turns one Kafka record holding a MySQL DDL statement into LightDB SQL and runs it on a pooled
 * connection. parse reads the JSON payload's "ddl" text and the type of the first "tableChanges"
 * entry. It lower-cases the text outside single-quoted literals and parses it with Druid's MySQL
 * parser. It then dispatches to parseCreateTable, parseAlterTable or parseDropTruncateTable, which
 * rebuild the statement as a string that may hold several statements joined by ";". The result
 * goes to the "LT" sync handle through a new Statement. The connection, statement and sync handle
 * are instance fields shared by every call, and parseCreateTable also asks the topic listener to
 * create a topic for each new table.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.parse.handle;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledConnection;
import com.alibaba.druid.sql.SQLUtils;
import com.alibaba.druid.sql.ast.SQLDataTypeImpl;
import com.alibaba.druid.sql.ast.SQLExpr;
import com.alibaba.druid.sql.ast.SQLIndexDefinition;
import com.alibaba.druid.sql.ast.SQLName;
import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.ast.expr.SQLCharExpr;
import com.alibaba.druid.sql.ast.expr.SQLMethodInvokeExpr;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableAddColumn;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableAddConstraint;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableAddIndex;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableDropColumnItem;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableDropIndex;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableDropPrimaryKey;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableItem;
import com.alibaba.druid.sql.ast.statement.SQLAlterTableStatement;
import com.alibaba.druid.sql.ast.statement.SQLColumnConstraint;
import com.alibaba.druid.sql.ast.statement.SQLColumnDefinition;
import com.alibaba.druid.sql.ast.statement.SQLConstraint;
import com.alibaba.druid.sql.ast.statement.SQLCreateIndexStatement;
import com.alibaba.druid.sql.ast.statement.SQLDropIndexStatement;
import com.alibaba.druid.sql.ast.statement.SQLDropTableStatement;
import com.alibaba.druid.sql.ast.statement.SQLExprTableSource;
import com.alibaba.druid.sql.ast.statement.SQLNotNullConstraint;
import com.alibaba.druid.sql.ast.statement.SQLSelectOrderByItem;
import com.alibaba.druid.sql.ast.statement.SQLTruncateStatement;
import com.alibaba.druid.sql.dialect.mysql.ast.MySqlKey;
import com.alibaba.druid.sql.dialect.mysql.ast.MySqlPrimaryKey;
import com.alibaba.druid.sql.dialect.mysql.ast.MySqlUnique;
import com.alibaba.druid.sql.dialect.mysql.ast.MysqlForeignKey;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlAlterTableAlterColumn;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlAlterTableModifyColumn;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlCreateTableStatement;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlRenameTableStatement;
import com.alibaba.druid.sql.dialect.mysql.ast.statement.MySqlTableIndex;
import com.alibaba.druid.util.JdbcConstants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.dts.ltdts_mysql.init.InitializeSystemParam;
import com.wellebex.lightdb.dts.ltdts_mysql.init.KafkaTopicListener;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.AbstractFormatParse;
import com.wellebex.lightdb.dts.ltdts_mysql.parse.FormatParseHandleFactory;
import com.wellebex.lightdb.dts.ltdts_mysql.sync.IDataSync;
import com.wellebex.lightdb.dts.ltdts_mysql.sync.SyncHandleFactory;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Optional;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class DDLFormatParseHandle extends AbstractFormatParse {
    private final Logger logger = LoggerFactory.getLogger(DDLFormatParseHandle.class);
    /**
     * Source of the LightDB connection; it is only used by getConn.
     */
    private DruidDataSource druidDataSource;
    /**
     * Used only by parseCreateTable, to create a topic named after each newly created table.
     */
    private KafkaTopicListener kafkaTopicListener;

    /**
     * Spring supplies both dependencies; no connection is taken here, only on the first call to
     * parse.
     */
    @Autowired
    public DDLFormatParseHandle(DruidDataSource druidDataSource, KafkaTopicListener kafkaTopicListener) {
        this.druidDataSource = druidDataSource;
        this.kafkaTopicListener = kafkaTopicListener;
    }

    /**
     * Cached target connection, taken lazily in parse and kept across records; it is replaced only
     * when it is null or the inherited isClosed check reports it closed.
     */
    private DruidPooledConnection conn = null;
    /**
     * Holds a value only while one converted statement runs; the finally block in parse closes it
     * and sets it back to null.
     */
    private Statement stmt = null;
    /**
     * Looked up once from SyncHandleFactory with key "LT" on the first non-empty statement, then
     * reused.
     */
    private IDataSync syncHandle;

    /**
     * Converts one MySQL DDL record into a LightDB statement and runs it on the pooled connection.
     * A failure to run it is rethrown, so the record is not acknowledged and is redelivered.
     */
    @Override
    public void parse(ConsumerRecord<String, String> consumerRecord) {
        // The connection is taken once and reused until the target closes it; a failure to get it
        // throws and stops processing of this record.
        if (conn == null || isClosed(conn)) {
            /** 获取Connection */
            conn = getConn();
        }
        // The record value must be a JSON object with a "payload" object and a "tableChanges"
        // array; otherwise the cast or the lookups below fail and parse throws.
        JSONObject valueObject = (JSONObject) JSON.parse(consumerRecord.value());
        JSONObject payload = valueObject.getJSONObject("payload");
        JSONArray tableChanges = payload.getJSONArray("tableChanges");
        String ddlType = "";
        // Only the first table change decides the branch; with an empty array ddlType stays "" and
        // the record goes to the default branch.
        if (tableChanges.size() != 0) {
            JSONObject jsonObject = tableChanges.getJSONObject(0);
            ddlType = jsonObject.getString("type");
        }
        String ddl = payload.getString("ddl");
        // The raw statement is logged before lower-casing, so the log shows the source text as
        // received.
        logger.info("[DDL] 分类[{}] 主题[{}] offset[{}] MySQL -> {}", ddlType, consumerRecord.topic(), consumerRecord.offset(), ddl);
        // Everything downstream matches lower-case names such as "ddl" type keywords and parser
        // output; identifiers are lower-cased too, so the target always gets lower-case names.
        // Quoted literals such as enum values, defaults and comments keep their case.
        ddl = lowerCaseOutsideQuotes(ddl);
        // Type names are matched case-sensitively; "DROP", "TRUNCATE", "" and any other value all
        // take the default branch. For example, a create-index record with no table changes
        // reaches parseDropTruncateTable, which also handles CREATE INDEX.
        switch (ddlType) {
            case "CREATE":
                ddl = parseCreateTable(ddl);
                break;
            case "ALTER":
                ddl = parseAlterTable(ddl);
                break;
            default: //DROP TRUNCATE
                ddl = parseDropTruncateTable(ddl);
                break;
        }
        logger.info("LightDB -> {}", ddl);
        // An empty result means the statement kind is not converted; nothing is executed and the
        // method returns normally.
        if (StrUtil.isEmpty(ddl)) {
            return;
        }
        if (syncHandle == null) {
            syncHandle = SyncHandleFactory.getHandle("LT");
        }
        try {
            // A fresh Statement is created for each record, and the whole ";"-joined string is
            // handed to the sync handle in one call.
            stmt = conn.createStatement();
            syncHandle.startSync(stmt, ddl);
        } catch (SQLException e) {
            logger.error("LightDB Statement error", e);
            throw new RuntimeException(e);
        } finally {
            // Closing here runs on both success and failure; a close error is only logged, so a
            // RuntimeException from the catch above still propagates.
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException throwables) {
                logger.error("ddl statement close出错", throwables);
            }
        }
    }

    /**
     * 将MySQL的ALTER语句转换为LightDB语句
     *
     * @param ddl
     * @return
     */
    private String parseAlterTable(String ddl) {
        // Collects the converted statements for every item of the ALTER, or the single statement
        // for a rename.
        StringBuilder sb = new StringBuilder();
        // Only the first parsed statement is converted, and any later ones in the same text are
        // ignored; a syntax error from Druid propagates out of parse.
        List<SQLStatement> statementList = SQLUtils.parseStatements(ddl, JdbcConstants.MYSQL);
        SQLStatement statement = statementList.get(0);
        if (statement instanceof SQLAlterTableStatement) {
            SQLAlterTableStatement alterTableStatement = (SQLAlterTableStatement) statement;
            //表名
            String tableName = alterTableStatement.getTableName();
            List<SQLAlterTableItem> items = alterTableStatement.getItems();
            // Each item, for example each of two added columns, becomes its own statement, joined
            // by ";" like the comment statements.
            for (SQLAlterTableItem item : items) {
                // The separator goes before every item except the first, so a two-item ALTER
                // yields "stmt1;stmt2".
                if (sb.length() > 0) {
                    sb.append(";");
                }
                if (item instanceof SQLAlterTableAddIndex) {
                    SQLIndexDefinition indexDefinition = ((SQLAlterTableAddIndex) item).getIndexDefinition();
                    SQLName indexName = indexDefinition.getName();
                    List<SQLSelectOrderByItem> columns = indexDefinition.getColumns();
                    // For example "alter table t add index idx_a (a, b(10))" becomes "create index
                    // idx_a on t(a,b)". The prefix length b(10) is parsed as a method call and
                    // indexColumn reduces it to b.
                    sb.append("create index ").append(indexName).append(" on ")
                            .append(tableName)
                            .append("(");
                    for (int i = 0; i < columns.size(); i++) {
                        SQLSelectOrderByItem column = columns.get(i);
                        // For plain columns only the expression is appended, not the whole
                        // order-by item, so ordering words on the item do not appear here.
                        sb.append(column.getExpr() instanceof SQLMethodInvokeExpr ? indexColumn(column) : column.getExpr().toString());
                        //不是最后一个字段需要在末尾添加","
                        if (i != columns.size() - 1) {
                            sb.append(",");
                        }
                    }
                    sb.append(")");
                } else if (item instanceof SQLAlterTableDropIndex) {
                    SQLAlterTableDropIndex dropIndexItem = (SQLAlterTableDropIndex) item;
                    SQLName indexNameObj = dropIndexItem.getIndexName();
                    // Only the index name is emitted; the MySQL form is tied to a table, while
                    // this statement names no table.
                    sb.append("drop index ").append(indexNameObj);
                } else if (item instanceof SQLAlterTableAddColumn) {
                    SQLAlterTableAddColumn sqlAlterTableAddColumn = (SQLAlterTableAddColumn) item;
                    List<SQLColumnDefinition> columns = sqlAlterTableAddColumn.getColumns();
                    for (int i = 0; i < columns.size(); i++) {
                        SQLColumnDefinition sqlColumnDefinition = columns.get(i);
                        SQLName columnName = sqlColumnDefinition.getName();
                        //类型转换和取值
                        String lightDBColumnType = typeConversion(sqlColumnDefinition, tableName, new StringBuffer());
                        // Each added column becomes its own ALTER; "add column (a int, b
                        // varchar(10))" on table t yields "alter table t add a integer;alter table
                        // t add b character varying(10)", each followed by its extras.
                        sb.append(i > 0 ? ";" : "").append("alter table ").append(tableName).append(" add ").append(columnName).append(" ").append(lightDBColumnType);
                        columnExtendInfo("add", sb, tableName, sqlColumnDefinition, columnName);
                    }
                } else if (item instanceof SQLAlterTableDropColumnItem) {
                    // Dropping a column, primary key or unique constraint passes the whole MySQL
                    // statement through unchanged.
                    return ddl;
                } else if (item instanceof MySqlAlterTableModifyColumn) {
                    // The new definition is converted like an added column, but its extras go in
                    // default-then-not-null order (see columnExtendInfo).
                    MySqlAlterTableModifyColumn modifyColumn = (MySqlAlterTableModifyColumn) item;
                    SQLColumnDefinition newColumnDefinition = modifyColumn.getNewColumnDefinition();
                    SQLName columnName = newColumnDefinition.getName();
                    //类型转换和取值
                    String lightDBColumnType = typeConversion(newColumnDefinition, tableName, new StringBuffer());
                    sb.append("alter table ").append(tableName).append(" modify ").append(columnName).append(" ").append(lightDBColumnType);
                    columnExtendInfo("modify", sb, tableName, newColumnDefinition, columnName);
                } else if (item instanceof SQLAlterTableAddConstraint) {
                    SQLAlterTableAddConstraint sqlAlterTableAddConstraint = (SQLAlterTableAddConstraint) item;
                    SQLConstraint constraint = sqlAlterTableAddConstraint.getConstraint();
                    // A primary key or unique constraint returns the whole lower-cased ALTER at
                    // once; any other constraint kind adds no text.
                    if (constraint instanceof MySqlPrimaryKey) {
                        return ddl;
                    } else if (constraint instanceof MySqlUnique) {
                        return ddl;
                    }
                } else if (item instanceof SQLAlterTableDropPrimaryKey) {
                    SQLAlterTableDropPrimaryKey dropPrimaryKey = (SQLAlterTableDropPrimaryKey) item;
                    if (dropPrimaryKey != null) {
                        sb.append("alter table ").append(tableName).append(" drop primary key");
                    }
                } else if (item instanceof MySqlAlterTableAlterColumn) {
                    MySqlAlterTableAlterColumn alterTableAlterColumn = (MySqlAlterTableAlterColumn) item;
                    if (alterTableAlterColumn != null) {
                        // The MySQL ALTER COLUMN clause is reused verbatim, lower-cased outside quotes,
                        // after the table name.
                        sb.append("alter table ").append(tableName).append(" ").append(lowerCaseOutsideQuotes(alterTableAlterColumn.toString()));
                    }
                }
            }

        } else if (statement instanceof MySqlRenameTableStatement) {
            // Only the first rename pair is converted: "rename table a to b, c to d" yields "alter
            // table a rename to b".
            MySqlRenameTableStatement renameTableStatement = (MySqlRenameTableStatement) statement;
            List<MySqlRenameTableStatement.Item> items = renameTableStatement.getItems();
            if (CollectionUtil.isNotEmpty(items)) {
                MySqlRenameTableStatement.Item item = items.get(0);
                sb.append("alter table ").append(item.getName()).append(" rename to ").append(item.getTo());
            }
        } else if (statement instanceof SQLCreateIndexStatement) {
            SQLCreateIndexStatement createIndexStatement = (SQLCreateIndexStatement) statement;
            if (createIndexStatement != null) {
                // Druid prints the index statement back and the whole text is lower-cased,
                // including quoted literals, unlike lowerCaseOutsideQuotes.
                return createIndexStatement.toString().toLowerCase();
            }
        }
        // Empty for statements of other kinds, which parse then skips.
        return sb.toString();
    }

    /**
     * Appends a column's NOT NULL, DEFAULT and comment to sb in place. "add" puts the constraint
     * first and "modify" puts the default first, and any other mode adds only the comment. For
     * example, adding "c int not null default 0 comment 'it''s'" to t yields "... add c integer
     * not null default 0;comment on column t.c is 'it''s'".
     */
    private void columnExtendInfo(String mode, StringBuilder sb, String tableName, SQLColumnDefinition sqlColumnDefinition, SQLName columnName) {
        //constrainst顺序不同
        if ("add".equals(mode)) {
            columnExtendInfoConstraint(sb, sqlColumnDefinition);
            columnExtendInfoDefaultVal(sb, sqlColumnDefinition);
        } else if ("modify".equals(mode)) {
            columnExtendInfoDefaultVal(sb, sqlColumnDefinition);
            columnExtendInfoConstraint(sb, sqlColumnDefinition);
        }
        SQLExpr comment = sqlColumnDefinition.getComment();
        if (comment != null) {
            // The comment is assumed to be a string literal; any other expression kind fails this
            // cast.
            SQLCharExpr charExpr = (SQLCharExpr) comment;
            if (charExpr != null) {
                String commentText = charExpr.getText();
                // 转义单引号
                if (commentText != null) {
                    // getText gives the literal's text without SQL escaping, so single quotes are
                    // doubled again before the text is placed back inside quotes.
                    commentText = commentText.replace("'", "''");
                }
                sb.append(";").append("comment on column ").append(tableName).append(".").append(columnName).append(" is '").append(commentText).append("'");
            }
        }
    }

    /**
     * Only the first column constraint is inspected, and only NOT NULL is carried over. "c int not
     * null unique" yields " not null", while "c int unique not null" yields nothing.
     */
    private void columnExtendInfoConstraint(StringBuilder sb, SQLColumnDefinition sqlColumnDefinition) {
        List<SQLColumnConstraint> constraints = sqlColumnDefinition.getConstraints();
        if (CollectionUtil.isNotEmpty(constraints)) {
            SQLColumnConstraint sqlColumnConstraint = constraints.get(0);
            if (sqlColumnConstraint instanceof SQLNotNullConstraint) {
                sb.append(" not null");
            }
        }
    }

    private void columnExtendInfoDefaultVal(StringBuilder sb, SQLColumnDefinition sqlColumnDefinition) {
        SQLExpr defaultExpr = sqlColumnDefinition.getDefaultExpr();
        // ObjectUtils.isEmpty only treats null as empty for an expression object, so any present
        // default is emitted.
        if (!ObjectUtils.isEmpty(defaultExpr)) {
            String defaultValStr = String.valueOf(defaultExpr);
            // Backquotes and parentheses are removed but single quotes are kept, so a default of
            // 'abc' stays a literal while now() becomes now.
            defaultValStr = replaceAllMarks2(defaultValStr);
            sb.append(" default ").append(defaultValStr);
        }
    }

    /**
     * Converts DROP TABLE, TRUNCATE, DROP INDEX and CREATE INDEX; any other statement gives "" and
     * is not executed.
     */
    private String parseDropTruncateTable(String ddl) {
        List<SQLStatement> statementList = SQLUtils.parseStatements(ddl, JdbcConstants.MYSQL);
        SQLStatement statement = statementList.get(0);
        if (statement instanceof SQLTruncateStatement) {
            SQLTruncateStatement truncateStatement = (SQLTruncateStatement) statement;
            List<SQLExprTableSource> tableSources = truncateStatement.getTableSources();
            // Only the first table is used, and options such as IF EXISTS are not carried, so
            // "drop table if exists `a`, `b`" becomes "drop table a".
            if (CollectionUtil.isNotEmpty(tableSources)) {
                SQLExprTableSource sqlExprTableSource = tableSources.get(0);
                String tableName = sqlExprTableSource.getTableName();
                tableName = replaceAllMarks(tableName);
                return "truncate table " + tableName;
            }
        } else if (statement instanceof SQLDropTableStatement) {
            SQLDropTableStatement dropStatement = (SQLDropTableStatement) statement;
            List<SQLExprTableSource> tableSources = dropStatement.getTableSources();
            if (CollectionUtil.isNotEmpty(tableSources)) {
                SQLExprTableSource sqlExprTableSource = tableSources.get(0);
                String tableName = sqlExprTableSource.getTableName();
                tableName = replaceAllMarks(tableName);
                return "drop table " + tableName;
            }
        } else if (statement instanceof SQLDropIndexStatement) {
            SQLDropIndexStatement dropIndexStatement = (SQLDropIndexStatement) statement;
            // "drop index idx on t" becomes "drop index idx"; the table part is dropped.
            return "drop index " + dropIndexStatement.getIndexName();
        } else if (statement instanceof SQLCreateIndexStatement) {
            SQLCreateIndexStatement createIndexStatement = (SQLCreateIndexStatement) statement;
            if (createIndexStatement != null) {
                // Printed back by Druid and fully lower-cased, as in parseAlterTable.
                return createIndexStatement.toString().toLowerCase();
            }
        }
        return "";
    }

    private String parseCreateTable(String ddl) {
        String result = "";
        List<SQLStatement> statementList = SQLUtils.parseStatements(ddl, JdbcConstants.MYSQL);
        SQLStatement statement = statementList.get(0);
        if (statement instanceof MySqlCreateTableStatement) {
            MySqlCreateTableStatement createTableStatement = (MySqlCreateTableStatement) statement;
            // Backquotes, quotes and parentheses are stripped, so `orders` becomes orders; this
            // stripped name is used in every generated statement and in the topic name.
            String tableName = replaceAllMarks(createTableStatement.getTableName());
            // The four buffers are joined in the order types, table, comments, indexes, so enum
            // types exist before the table that uses them, and comments, indexes and foreign keys
            // come after it.
            StringBuffer sqlTableColumn = new StringBuffer();
            StringBuffer sqlIndex = new StringBuffer();
            StringBuffer sqlTableColumnComment = new StringBuffer();
            StringBuffer sqlTypeDefined = new StringBuffer();
            // 获取表注释
            SQLCharExpr comment = (SQLCharExpr) createTableStatement.getComment();
            String tableComment = Optional.ofNullable(comment).map(co -> co.getText()).orElse(null);
            if (StrUtil.isNotEmpty(tableComment)) {
                // A table comment such as 'it''s' is emitted as COMMENT ON TABLE t IS 'it''s';
                // with quotes doubled again.
                sqlTableColumnComment.append(String.format("COMMENT ON TABLE %s IS '%s';", tableName, tableComment.replace("'", "''")));
            }
            // Elements of other kinds, such as check constraints, are skipped without output.
            for (Object object : createTableStatement.getTableElementList()) {
                if (object instanceof SQLColumnDefinition) {
                    // 获取字段定义
                    SQLColumnDefinition sqlColumnDefinition = (SQLColumnDefinition) object;
                    sqlColumnDefinition(sqlTypeDefined, sqlTableColumn, sqlTableColumnComment, tableName, sqlColumnDefinition);
                } else if (object instanceof MySqlPrimaryKey) {
                    // 获取主键定义
                    SQLIndexDefinition sqlIndexDefinition = ((MySqlPrimaryKey) object).getIndexDefinition();
                    primaryKeyDefinition(sqlTableColumn, sqlIndexDefinition);
                } else if (object instanceof MysqlForeignKey) {
                    // 获取外键定义
                    MysqlForeignKey mysqlForeignKey = (MysqlForeignKey) object;
                    foreignKeyDefinition(sqlIndex, tableName, mysqlForeignKey);
                } else if (object instanceof MySqlUnique) {
                    // 获取唯一索引定义
                    SQLIndexDefinition sqlIndexDefinition = ((MySqlUnique) object).getIndexDefinition();
                    uniqueDefinition(sqlIndexDefinition, sqlIndex, "CREATE UNIQUE INDEX %s ON %s (%s);", tableName);
                } else if (object instanceof MySqlKey) {
                    // 获取普通索引定义
                    SQLIndexDefinition sqlIndexDefinition = ((MySqlKey) object).getIndexDefinition();
                    indexJoin(sqlIndex, tableName, sqlIndexDefinition);
                } else if (object instanceof MySqlTableIndex) {
                    // 获取普通索引定义
                    SQLIndexDefinition sqlIndexDefinition = ((MySqlTableIndex) object).getIndexDefinition();
                    indexJoin(sqlIndex, tableName, sqlIndexDefinition);
                }
            }
            //删除末尾逗号
            sqlTableColumn.deleteCharAt(sqlTableColumn.lastIndexOf(","));
            // For "create table `t` (`id` bigint comment 'k', primary key (`id`))" the result is
            // "CREATE TABLE t (id bigint,PRIMARY KEY(id));COMMENT ON COLUMN t.id IS 'k';".
            result = sqlTypeDefined + String.format("CREATE TABLE %s (%s);", tableName, sqlTableColumn) + sqlTableColumnComment + sqlIndex;
            //创建kafka topic，检测增量
            String topic = InitializeSystemParam.SOURCE_DATABASE + "." + InitializeSystemParam.SOURCE_DATABASE + "." + tableName;
            kafkaTopicListener.createKafkaTopic(topic);
        }
        // Empty when the statement is not a MySQL CREATE TABLE, which parse then skips.
        return result;
    }

    /**
     * s must hold three %s slots, filled with the index name, the table and the column list. An
     * unnamed key leaves an empty name slot, so the statement carries no index name.
     */
    private void uniqueDefinition(SQLIndexDefinition sqlIndexDefinition, StringBuffer sqlIndex, String s, String tableName) {
        StringBuffer uniqueColumns = new StringBuffer();
        String uniqueName = "";
        if (!ObjectUtils.isEmpty(sqlIndexDefinition.getName())) {
            uniqueName = replaceAllMarks(sqlIndexDefinition.getName().toString());
        }
        for (int i = 0;i < sqlIndexDefinition.getColumns().size(); i++) {
            if (i > 0) {
                uniqueColumns.append(",");
            }
            // indexColumn reduces prefix-length columns to their names, and replaceAllMarks strips
            // backquotes, so `b`(10) becomes b.
            uniqueColumns.append(replaceAllMarks(indexColumn(sqlIndexDefinition.getColumns().get(i))));
        }
        sqlIndex.append(String.format(s, uniqueName, tableName, uniqueColumns));
    }

    /**
     * Emits the foreign key as a separate ALTER TABLE appended to the index buffer, so it runs
     * after the table exists. For "constraint fk_u foreign key (`uid`) references `user`(`id`)" on
     * t the output is "ALTER TABLE t ADD CONSTRAINT fk_u FOREIGN KEY (uid) REFERENCES user(id);".
     * Referential actions are not carried.
     */
    private void foreignKeyDefinition(StringBuffer sqlIndex, String tableName, MysqlForeignKey mysqlForeignKey) {
        StringBuffer referencingColumns = new StringBuffer();
        StringBuffer referencedColumns = new StringBuffer();
        String foreignName = "";
        if (!ObjectUtils.isEmpty(mysqlForeignKey.getName())) {
            foreignName = replaceAllMarks(mysqlForeignKey.getName().toString());
        }
        for (int i = 0;i < mysqlForeignKey.getReferencingColumns().size(); i++) {
            if (i > 0) {
                referencingColumns.append(",");
            }
            referencingColumns.append(replaceAllMarks(mysqlForeignKey.getReferencingColumns().get(i).toString()));
        }
        String referencedTableName = replaceAllMarks(mysqlForeignKey.getReferencedTableName().toString());
        for (int i = 0;i < mysqlForeignKey.getReferencedColumns().size(); i++) {
            if (i > 0) {
                referencedColumns.append(",");
            }
            referencedColumns.append(replaceAllMarks(mysqlForeignKey.getReferencedColumns().get(i).toString()));
        }
        // Without a name the CONSTRAINT clause is omitted entirely.
        if (StrUtil.isNotBlank(foreignName)) {
            sqlIndex.append(String.format("ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY (%s) REFERENCES %s(%s);", tableName, foreignName, referencingColumns, referencedTableName, referencedColumns));
        } else {
            sqlIndex.append(String.format("ALTER TABLE %s ADD FOREIGN KEY (%s) REFERENCES %s(%s);", tableName, referencingColumns, referencedTableName, referencedColumns));
        }
    }

    /**
     * The primary key is written inline in the column list, for example "PRIMARY KEY(id,code),",
     * and its trailing comma is left for parseCreateTable to remove if it is last.
     */
    private void primaryKeyDefinition(StringBuffer sqlTableColumn, SQLIndexDefinition sqlIndexDefinition) {
        sqlTableColumn.append("PRIMARY KEY");
        if (!ObjectUtils.isEmpty(sqlIndexDefinition.getName())) {
            // A named key puts the name between PRIMARY KEY and the column list, for example
            // "PRIMARY KEY pk(id)".
            sqlTableColumn.append(" ").append(replaceAllMarks(sqlIndexDefinition.getName().toString()));
        }
        sqlTableColumn.append("(");
        for (int i = 0;i < sqlIndexDefinition.getColumns().size(); i++) {
            if (i > 0) {
                sqlTableColumn.append(",");
            }
            sqlTableColumn.append(replaceAllMarks(indexColumn(sqlIndexDefinition.getColumns().get(i))));
        }
        sqlTableColumn.append("),");
    }

    /**
     * Appends one column as "name type [constraints] [AUTO_INCREMENT] [DEFAULT v]," to the column
     * buffer. The column's comment goes to the comment buffer and an enum type's CREATE TYPE goes
     * to sqlTypeDefined through typeConversion.
     */
    private void sqlColumnDefinition(StringBuffer sqlTypeDefined, StringBuffer sqlTableColumn, StringBuffer sqlTableColumnComment, String tableName, SQLColumnDefinition sqlColumnDefinition) {
        // 获取字段名
        String columnName = replaceAllMarks(sqlColumnDefinition.getColumnName());
        sqlTableColumn.append(columnName);
        //获取字段注释
        SQLCharExpr sqlCharExpr = (SQLCharExpr) sqlColumnDefinition.getComment();
        String columnComment = Optional.ofNullable(sqlCharExpr).map(co -> co.getText()).orElse(null);
        if (!StrUtil.isEmpty(columnComment)) {
            sqlTableColumnComment.append(String.format("COMMENT ON COLUMN %s.%s IS '%s';", tableName, columnName, columnComment.replace("'", "''")));
        }
        //类型转换和取值
        String columnDataType = typeConversion(sqlColumnDefinition, tableName, sqlTypeDefined);
        sqlTableColumn.append(" ").append(columnDataType);

        // 获取字段约束
        if (CollectionUtil.isNotEmpty(sqlColumnDefinition.getConstraints())) {
            for (Object ConstraintObject : sqlColumnDefinition.getConstraints()) {
                // Unlike the ALTER path, every constraint is kept, each in the text Druid prints
                // for it, separated by spaces.
                sqlTableColumn.append(" ").append(ConstraintObject);
            }
        }
        //获取自增属性
        if (sqlColumnDefinition.isAutoIncrement()) {
            sqlTableColumn.append(" ").append("AUTO_INCREMENT");
        }
        //获取默认值
        SQLExpr defaultExpr = sqlColumnDefinition.getDefaultExpr();
        if (!ObjectUtils.isEmpty(defaultExpr)) {
            String defaultValStr = String.valueOf(defaultExpr);
            // Parentheses and backquotes are removed but quotes kept, as in
            // columnExtendInfoDefaultVal.
            defaultValStr = replaceAllMarks2(defaultValStr);
            sqlTableColumn.append(" DEFAULT ").append(defaultValStr);
        }
        // The trailing comma is expected by parseCreateTable, which deletes only the last one.
        sqlTableColumn.append(",");
    }

    /**
     * Used for plain KEY and INDEX elements; the result is "CREATE INDEX name ON t (a,b);", with
     * an empty name slot when the index is unnamed.
     */
    private void indexJoin(StringBuffer sqlIndex, String tableName, SQLIndexDefinition sqlIndexDefinition) {
        StringBuffer indexColumns = new StringBuffer();
        String indexName = "";
        if (!ObjectUtils.isEmpty(sqlIndexDefinition.getName())) {
            indexName = replaceAllMarks(sqlIndexDefinition.getName().toString());
        }
        for (int i = 0;i < sqlIndexDefinition.getColumns().size(); i++) {
            if (i > 0) {
                indexColumns.append(",");
            }
            indexColumns.append(replaceAllMarks(indexColumn(sqlIndexDefinition.getColumns().get(i))));
        }
        sqlIndex.append(String.format("CREATE INDEX %s ON %s (%s);", indexName, tableName, indexColumns));
    }

    /**
     * 类型转换
     *
     * @param sqlColumnDefinition
     * @param sqlTypeDefined      自定义类型
     * @return
     */
    public String typeConversion(SQLColumnDefinition sqlColumnDefinition, String tableName, StringBuffer sqlTypeDefined) {
        // Assumes the data type is a SQLDataTypeImpl and maps it by its lower-cased name. For
        // example int(11) becomes integer with the display width dropped, decimal(10,2) becomes
        // numeric(10,2), varchar(64) becomes character varying(64), and unlisted types such as set
        // or bit become text.
        SQLDataTypeImpl sqlDataType = (SQLDataTypeImpl) sqlColumnDefinition.getDataType();
        String lightDbType = "";
        switch (sqlDataType.getName().toLowerCase()) {
            case "tinyint":
            case "smallint":
                lightDbType = "smallint";
                break;
            case "mediumint":
            case "int":
            case "integer":
            case "year":
                lightDbType = "integer";
                break;
            case "bigint":
                lightDbType = "bigint";
                break;
            case "float":
            case "double":
            case "decimal":
                // float, double and decimal all become numeric, keeping whatever precision and
                // scale arguments were given.
                lightDbType = "numeric" + columnLength(sqlDataType);
                break;
            case "char":
                lightDbType = "character" + columnLength(sqlDataType);
                break;
            case "varchar":
                lightDbType = "character varying" + columnLength(sqlDataType);
                break;
            case "tinyblob":
            case "blob":
            case "mediumblob":
            case "longblob":
            case "binary":
            case "varbinary":
                lightDbType = "bytea";
                break;
            case "tinytext":
            case "text":
            case "mediumtext":
            case "longtext":
                lightDbType = "text";
                break;
            case "date":
                lightDbType = "date";
                break;
            case "time":
                lightDbType = "time without time zone";
                break;
            case "datetime":
                lightDbType = "timestamp without time zone";
                break;
            case "timestamp":
                lightDbType = "timestamp with time zone";
                break;
            case "json":
                lightDbType = "json";
                break;
            case "enum":
                //table_column_enum
                lightDbType = tableName + "_" + replaceAllMarks(sqlColumnDefinition.getColumnName()) + "_enum";
                sqlTypeDefined.append(String.format("CREATE TYPE %s AS ENUM(%s);",
                        lightDbType, enumColumn(sqlDataType)));
                break;
            default:
                lightDbType = "text";
                break;
        }
        return lightDbType;
    }

    // 获取字段长度
    private String columnLength(SQLDataTypeImpl sqlDataType) {
        // Joins the type arguments in parentheses, so [10, 2] gives "(10,2)" and a type without
        // arguments gives "".
        StringBuilder columnLength = new StringBuilder();
        List<SQLExpr> columnDataLength = sqlDataType.getArguments();
        if (CollectionUtil.isNotEmpty(columnDataLength)) {
            columnLength.append("(");
            for (int j = 0;j < columnDataLength.size(); j++) {
                if (j > 0) {
                    columnLength.append(",");
                }
                columnLength.append(replaceAllMarks(columnDataLength.get(j).toString()));
            }
            columnLength.append(")");
        }
        return columnLength.toString();
    }

    // 获取枚举值
    private String enumColumn(SQLDataTypeImpl sqlDataType) {
        // Each value is stripped of all single quotes and then wrapped in new ones, so 'a' stays
        // 'a' but any apostrophe inside a value is removed.
        StringBuilder enumValues = new StringBuilder();
        List<SQLExpr> enumArguments = sqlDataType.getArguments();
        if (CollectionUtil.isNotEmpty(enumArguments)) {
            for (int j = 0;j < enumArguments.size(); j++) {
                if (j > 0) {
                    enumValues.append(",");
                }
                enumValues.append("'").append(replaceAllMarks(enumArguments.get(j).toString())).append("'");
            }
        }
        return enumValues.toString();
    }

    /**
     * An index column as written, except that a prefix length such as name(10) keeps only the
     * column name.
     */
    private String indexColumn(SQLSelectOrderByItem column) {
        SQLExpr expr = column.getExpr();
        // A non-prefix column uses the item's whole printed text rather than just its expression.
        return expr instanceof SQLMethodInvokeExpr ? ((SQLMethodInvokeExpr) expr).getMethodName() : column.toString();
    }

    /**
     * Lower-cases everything outside single-quoted literals. A quote toggles the state, and a
     * doubled quote toggles twice, so 'It''s' is kept intact. Inside a literal a backslash and the
     * character after it are copied unchanged, so 'A\'B' does not end early. Backquotes and double
     * quotes do not count as quotes, so `Tbl` becomes `tbl`.
     */
    private String lowerCaseOutsideQuotes(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean inQuote = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inQuote && c == '\\' && i + 1 < text.length()) {
                out.append(c).append(text.charAt(++i));
                continue;
            }
            if (c == '\'') {
                inQuote = !inQuote;
            }
            out.append(inQuote ? c : Character.toLowerCase(c));
        }
        return out.toString();
    }

    /**
     * 去除所有(`、'、(、))
     *
     * @param data
     * @return
     */
    public String replaceAllMarks(String data) {
        // Removes every backquote, single quote and parenthesis anywhere in the text, so "`a`" and
        // "'a'" both become "a"; null or empty input is returned as it is.
        return StrUtil.isNotEmpty(data) ? data.replaceAll("`|'|\\(|\\)", "") : data;
    }

    /**
     * 去除所有(`、(、))
     *
     * @param data
     * @return
     */
    public String replaceAllMarks2(String data) {
        // Same as replaceAllMarks but keeps single quotes, so string literals such as 'x' survive
        // while now() becomes now.
        return StrUtil.isNotEmpty(data) ? data.replaceAll("`|\\(|\\)", "") : data;
    }

    /**
     * 从连接池获取数据库连接
     *
     * @return
     */
    private DruidPooledConnection getConn() {
        try {
            // Stores the connection in the field as well as returning it; a pool failure is logged
            // and rethrown unchecked, which aborts the current record.
            conn = druidDataSource.getConnection();
        } catch (SQLException e) {
            logger.error("DruidPooledConnection.getConnection error", e);
            throw new RuntimeException(e);
        }
        return conn;
    }

    public void afterPropertiesSet() throws Exception {
        // Registers this handler under key "DDL", through which the factory finds it.
        FormatParseHandleFactory.regiestHandle("DDL", this);
    }
}
