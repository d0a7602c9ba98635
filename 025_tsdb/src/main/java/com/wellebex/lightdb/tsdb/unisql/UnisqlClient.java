/*
 * Wraps a time-series client so that SQL in the TSDB dialect is rewritten by a unisql transformer
 * session into a target dialect before the delegate client prepares it. The constructor merges the
 * default session parameters with the caller's unisql.* properties, opens one transformer session
 * and pushes every merged parameter into it. prepareStatement parses non-insert SQL through that
 * session and wraps the delegate's statement in UnisqlPreparedStatement, together with any
 * bind-variable order the parse returned. setProperty sends unisql.* keys to the session and all
 * other keys to the delegate, and close frees the session before closing the delegate.
 */
package com.wellebex.lightdb.tsdb.unisql;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.utils.SqlTypeUtils;
import com.wellebex.lightdb.tsdb.utils.UrlPropertiesUtils;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnisqlClient implements TimeSeriesClient {

    private static final Logger LOG = LoggerFactory.getLogger(UnisqlClient.class);

    /**
     * Source dialect named in every parse call; only the target dialect differs between clients.
     */
    private static final DbType SOURCE_DB_TYPE = DbType.TSDB;
    /**
     * Target dialect resolved by UnisqlDriver from targetDialect; parse receives its enum name.
     */
    private final DbType targetDbType;
    /**
     * Underlying client that prepares the rewritten SQL and receives every non-unisql property.
     */
    private final TimeSeriesClient delegate;
    private final UnisqlTransformer transformer;
    /**
     * Transformer session opened in the constructor. Every parse and parameter call of this client
     * names it, and close frees it.
     */
    private final Long sessionId;
    /**
     * Merged defaults and caller settings; read only once, by initSessionParams during
     * construction.
     */
    private final Properties unisqlProps;

    // Unisql 参数前缀
    private static final String UNISQL_PROP_PREFIX = "unisql.";

    // Unisql 参数名常量
    private static final String PARAM_SKIP = "unisql.skip";
    private static final String PARAM_ERROR_SKIP = "unisql.error.skip";
    private static final String PARAM_SKIP_TRANSFORM_EXCEPTION_KEYWORDS = "unisql.skipTransform.exception.keywords";
    private static final String PARAM_CACHE = "unisql.cache";
    private static final String PARAM_CHARSET = "unisql.charset";
    private static final String PARAM_SCHEMA = "unisql.schema";
    private static final String PARAM_DECODE_PARAMETERS_FUNCNAMES = "unisql.decode.parameters.funcnames";
    private static final String PARAM_CHANGE_DATABASE_TO_SCHEMA = "unisql.change.database.to.schema";
    private static final String PARAM_TABLE_COLUMN_NAME_RANDOM = "unisql.table.column.name.random";
    private static final String PARAM_KEYWORD_DOUBLEQUOTES = "unisql.keyword.doublequotes";
    private static final String PARAM_ON_UPDATE_CURRENT_TIMESTAMP_COLUMNS = "unisql.on.update.currentimestamp.columns";
    private static final String PARAM_GLOBAL_REPLACE_SQL = "unisql.global.replace.sql";
    private static final String PARAM_MYSQL_BACKSLASH_ESCAPES = "unisql.mysql.backslash.escapes";
    private static final String PARAM_AUTO_INCREMENT_COLUMN = "unisql.auto.increment.column";
    private static final String PARAM_TABLE_COLUMN_METADATA_SCHEMAS = "unisql.table.column.metadata.schemas";
    private static final String PARAM_TABLE_COLUMN_REPLACE_DATATYPE = "unisql.table.column.replace.datatype";
    private static final String PARAM_TARGET_DATABASE_VERSION = "unisql.target.database.version";
    private static final String PARAM_SOURCE_DATABASE_VERSION = "unisql.source.database.version";
    private static final String PARAM_DATATYPE_DOUBLE_REPLACE_BINARYDOUBLE = "unisql.datatype.double.replace.binarydouble";
    private static final String PARAM_NULL_TABLE_COLUMNS = "unisql.null.table.columns";
    private static final String PARAM_DATATYPE_NUMBER_REPLACE_INTEGER = "unisql.datatype.number.replace.integer";
    private static final String PARAM_DROP_NOTNULL_FOR_DEFAULT_EMPTY = "unisql.drop.notnull.for.default.empty";
    private static final String PARAM_TABLE_COLUMN_UPPER_CASE = "unisql.table.column.upper.case";
    private static final String PARAM_TABLE_COLUMN_UPPER_CASE_PRINT_SQL_SWITCH = "unisql.table.column.upper.case.print.sql.switch";
    private static final String PARAM_TRANSFORM_REPLACE_INTO = "unisql.transform.replace.into";
    private static final String PARAM_SLOWSQL_ENABLE = "unisql.slowsql.enable";
    private static final String PARAM_SLOWSQL_LENGTH = "unisql.slowsql.length";
    private static final String PARAM_SLOWSQL_DURATION = "unisql.slowsql.duration";
    private static final String PARAM_REMOVE_IGNORE = "unisql.remove.ignore";
    private static final String PARAM_BIND_VARIABLE_MODE = "unisql.bind.variable.mode";
    private static final String PARAM_NOTNULL_BEHAVIOR = "unisql.notnull.behavior";
    private static final String PARAM_SPLITSQL_TRANSFORM_MULTISQL = "unisql.splitsql.transform.multisql";
    private static final String PARAM_SPLITSQL_PURESLASH_IGNORE = "unisql.splitsql.pureslash.ignore";
    private static final String PARAM_ORA2PG_ISNULL_STRFUNLIST = "unisql.ora2pg.isnull.strfunlist";
    private static final String PARAM_GEN_LASTINSERTID_AFTER_INSERT = "unisql.gen.lastinsertid.after.insert";
    private static final String PARAM_REMOVE_TABLESPACE = "unisql.remove.tablespace";
    private static final String PARAM_TRANSFORM_CREATESTMT_MODE = "unisql.transform.createstmt.mode";
    private static final String PARAM_TYPELEN_SCALE = "unisql.typelen.scale";
    private static final String PARAM_TRANSFORM_INSERT_DUPLICATE_UPDATE_UNIQUE = "unisql.transform.insert.duplicate.update.unique";
    private static final String PARAM_ANONYMOUS_BLOCK_WITH_SLASH = "unisql.anonymous.block.with.slash";
    private static final String PARAM_TARGET_DIALECT_FORCEUSEGAUSSDB500 = "unisql.target.dialect.forceusegaussdb500";
    private static final String PARAM_TRANSFORM_CLOB_EXPR = "unisql.transform.clob.expr";
    private static final String PARAM_TRANSFORM_CLOB_UNION = "unisql.transform.clob.union";
    private static final String PARAM_MYSQL_SQLMODE = "unisql.mysql.sqlmode";
    private static final String PARAM_PROCESS_QUOTES_MODE = "unisql.process.quotes.mode";
    private static final String PARAM_SOURCE_DBTYPE = "unisql.source.dbtype";
    private static final String PARAM_TARGET_DBTYPE = "unisql.target.dbtype";
    private static final String PARAM_REMOVE_AUTO_INCREMENT = "unisql.remove.auto.increment";
    private static final String PARAM_CHAR_LENGTH_FACTOR = "unisql.char.length.factor";
    private static final String PARAM_SQL_PRETTY = "unisql.sql.pretty";
    private static final String PARAM_DIAGNOSTIC_FEEDBACK = "unisql.diagnostic.feedback";

    // Unisql 默认值常量
    private static final String VALUE_0 = "0";
    private static final String VALUE_1 = "1";
    private static final String VALUE_SCHEMA_UNISQL = "unisql";
    private static final String VALUE_SELECT_1 = "select 1";
    private static final String VALUE_PIPES_AS_CONCAT_SQLMODE = "PIPES_AS_CONCAT,IGNORE_SPACE,BACK_QUOTES,ANSI_QUOTES";
    private static final String VALUE_ISNULL_STRFUNLIST = "concat,substr,upper,lower,initcap,replace,trim,ltrim,rtrim,lpad,rpad,regexp_substr,regexp_replace,to_char,coalesce";

    // Unisql 默认参数配置
    private static final Properties DEFAULT_UNISQL_PROPS = new Properties();
    static {
        // The constructor merges these defaults with the caller's unisql.* properties, and each
        // resulting key is sent to this client's session. Values are strings, and switches are
        // written as 0 or 1.
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SKIP, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_ERROR_SKIP, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SKIP_TRANSFORM_EXCEPTION_KEYWORDS, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_CACHE, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_CHARSET, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SCHEMA, VALUE_SCHEMA_UNISQL);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_DECODE_PARAMETERS_FUNCNAMES, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_CHANGE_DATABASE_TO_SCHEMA, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TABLE_COLUMN_NAME_RANDOM, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_KEYWORD_DOUBLEQUOTES, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_ON_UPDATE_CURRENT_TIMESTAMP_COLUMNS, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_GLOBAL_REPLACE_SQL, VALUE_SELECT_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_MYSQL_BACKSLASH_ESCAPES, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_AUTO_INCREMENT_COLUMN, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TABLE_COLUMN_METADATA_SCHEMAS, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TABLE_COLUMN_REPLACE_DATATYPE, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TARGET_DATABASE_VERSION, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SOURCE_DATABASE_VERSION, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_DATATYPE_DOUBLE_REPLACE_BINARYDOUBLE, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_NULL_TABLE_COLUMNS, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_DATATYPE_NUMBER_REPLACE_INTEGER, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_DROP_NOTNULL_FOR_DEFAULT_EMPTY, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TABLE_COLUMN_UPPER_CASE, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TABLE_COLUMN_UPPER_CASE_PRINT_SQL_SWITCH, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TRANSFORM_REPLACE_INTO, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SLOWSQL_ENABLE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SLOWSQL_LENGTH, "2000");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SLOWSQL_DURATION, "100");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_REMOVE_IGNORE, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_BIND_VARIABLE_MODE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_NOTNULL_BEHAVIOR, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SPLITSQL_TRANSFORM_MULTISQL, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SPLITSQL_PURESLASH_IGNORE, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_ORA2PG_ISNULL_STRFUNLIST, VALUE_ISNULL_STRFUNLIST);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_GEN_LASTINSERTID_AFTER_INSERT, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_REMOVE_TABLESPACE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TRANSFORM_CREATESTMT_MODE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TYPELEN_SCALE, "");
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TRANSFORM_INSERT_DUPLICATE_UPDATE_UNIQUE, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_ANONYMOUS_BLOCK_WITH_SLASH, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TARGET_DIALECT_FORCEUSEGAUSSDB500, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TRANSFORM_CLOB_EXPR, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TRANSFORM_CLOB_UNION, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_MYSQL_SQLMODE, VALUE_PIPES_AS_CONCAT_SQLMODE);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_PROCESS_QUOTES_MODE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SOURCE_DBTYPE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_TARGET_DBTYPE, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_REMOVE_AUTO_INCREMENT, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_CHAR_LENGTH_FACTOR, VALUE_1);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_SQL_PRETTY, VALUE_0);
        DEFAULT_UNISQL_PROPS.setProperty(PARAM_DIAGNOSTIC_FEEDBACK, VALUE_1);
    }

    /**
     * Called by UnisqlDriver.createClient with the transformer shared by all of that driver's
     * clients, plus an already opened delegate.
     */
    UnisqlClient(UnisqlTransformer transformer, TimeSeriesClient delegate,
                 DbType targetDbType, Properties unisqlProps) {
        this.transformer = transformer;
        this.delegate = delegate;
        this.targetDbType = targetDbType;
        // Only the merged result is kept, so initSessionParams sees the defaults and the caller's
        // values as one set.
        this.unisqlProps = UrlPropertiesUtils.merge(DEFAULT_UNISQL_PROPS, unisqlProps);
        // The session must exist before initSessionParams runs. Otherwise sessionId would still be
        // null, unboxing it for the long parameter of setSessionParamStr would throw, and each
        // parameter would only produce a warning.
        this.sessionId = transformer.createSession();
        initSessionParams();
    }

    /**
     * 初始化会话参数
     */
    private void initSessionParams() {
        // stringPropertyNames also includes keys reached through a Properties defaults chain, and
        // the calls are made in no set order.
        for (String paramName : unisqlProps.stringPropertyNames()) {
            String value = unisqlProps.getProperty(paramName);
            setSessionParamWithWarning(paramName, value);
        }
    }

    /**
     * 设置会话参数，失败时打印警告
     */
    private void setSessionParamWithWarning(String paramName, String value) {
        // A rejected parameter is logged and skipped, so one bad key does not stop the client from
        // being built.
        try {
            transformer.setSessionParamStr(paramName, value, sessionId);
        } catch (Exception e) {
            // The exception is the last argument, so SLF4J logs its stack trace as well as the two
            // placeholders.
            LOG.warn("Failed to set session parameter [{} = {}]", paramName, value, e);
        }
    }

    @Override
    public TimeSeriesPreparedStatement prepareStatement(String sql) {
        // The trimmed text is used only on the insert path; isInsert and parse both receive the
        // untrimmed sql.
        String transformedSql = sql.trim();
        // Stays null for inserts, so UnisqlPreparedStatement then binds parameter indexes
        // unchanged.
        ReturnParameter transformResult = null;

        // Only called unisql when Insert is not the case
        if (!SqlTypeUtils.isInsert(sql)){
            try {
                // A fresh ReturnParameter on each call collects the parse outputs, such as the
                // bind-variable order. The VariableParameter carries this client's session so that
                // its parameters apply to the parse.
                ReturnParameter returnParameter = new ReturnParameter();
                VariableParameter variableParameter =new VariableParameter();
                variableParameter.setSessionId(sessionId);
                transformedSql = transformer.parse(sql, SOURCE_DB_TYPE.name(), targetDbType.name(), variableParameter,returnParameter );
                transformResult = returnParameter;
            } catch (Exception e) {
                // Any parse failure, checked or unchecked, is rethrown with its cause kept, and
                // nothing is prepared on the delegate.
                throw new TimeSeriesException("Unisql transformation failed", e);
            }
        }

        // The rewritten SQL may place or repeat its placeholders differently from the caller's
        // SQL.
        TimeSeriesPreparedStatement delegatePreparedStatement = delegate.prepareStatement(transformedSql);
        // Extract bind variable order if available
        int[] bindVariableOrderArray = null;
        // Element i of the copied array is the caller's parameter index for placeholder i+1 of the
        // rewritten SQL. For example, [2,1] means the first rewritten placeholder takes the
        // caller's second parameter.
        if (transformResult != null && transformResult.getBindVariableOrder() != null) {
            List<Integer> bindVariableOrderList = transformResult.getBindVariableOrder();
            bindVariableOrderArray = new int[bindVariableOrderList.size()];
            for (int i = 0; i < bindVariableOrderList.size(); i++) {
                bindVariableOrderArray[i] = bindVariableOrderList.get(i);
            }
        }
        // The wrapper keeps the original sql, not the rewritten text, and a null order makes it
        // bind indexes unchanged.
        return new UnisqlPreparedStatement(this, delegatePreparedStatement, sql, bindVariableOrderArray);
    }

    @Override
    public void setProperty(String key, String value) {
        // A unisql.* key changes this client's session at once and never reaches the delegate. A
        // null key falls through to the delegate. Unlike during construction, a failure here is
        // not caught.
        if (key != null && key.startsWith(UNISQL_PROP_PREFIX)) {
            transformer.setSessionParamStr(key, value, sessionId);
            return;
        }
        delegate.setProperty(key, value);
    }

    @Override
    public void close() {
        // Frees this client's session first. The shared transformer stays in use for other
        // clients.
        transformer.freeSession(sessionId);
        delegate.close();
    }
}
