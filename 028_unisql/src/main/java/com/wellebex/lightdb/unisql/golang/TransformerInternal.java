/*
 * Translates SQL between dialects by calling a native parser through jnr-ffi, with interceptors in
 * front of the translate call. parsePro runs a chain of steps: a MySQL LAST_INSERT_ID step, then a
 * result cache keyed by a Murmur hash of source dialect, target dialect and SQL, then a skip-hint
 * check, and finally the native transform. Table-name lookup, DML-to-DQL derivation and SQL type
 * identification call the native parser directly, read its UTF-8 result string and free the
 * returned pointer. When MultiProperties.RUN_WHAT equals MULTIPLEX, these parser calls are
 * serialized on one shared lock. A thread-local carries a generated follow-up statement from a
 * translated INSERT to a later SELECT LAST_INSERT_ID() on the same thread.
 */
package com.wellebex.lightdb.unisql.golang;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.Weighers;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.Murmur32HashFunction;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jnr.ffi.Pointer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformerInternal {
    private static final Logger log = LoggerFactory.getLogger(TransformerInternal.class);
    /**
     * Single monitor shared by all parser calls in MULTIPLEX mode, so only one thread at a time is
     * inside the native transform, lookup or identify call.
     */
    private static final Object GO_SYNCHRONIZED_LOCK = new Object();
    private static String SUCCESS_CODE = "00000";
    private static String SUCCESS_MESSAGE = "SUCCESS";
    private static Pattern PATTERN_SKIP = Pattern.compile("/\\*\\+.*?\\bskiptransform\\b.*?\\*/", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static Pattern PATTERN_NO_SKIP = Pattern.compile("/\\*\\+.*?\\bnoskiptransform\\b.*?\\*/", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Table-name results, bounded at 10000 entries because the singleton weigher gives each entry
     * a weight of 1; entries beyond that are evicted in least-recently-used order.
     */
    public static ConcurrentLinkedHashMap<String, Transformer.TableNameValue> TableNameCache = (new ConcurrentLinkedHashMap.Builder())
            .maximumWeightedCapacity(10000L).weigher(Weighers.singleton()).build();
    /**
     * Transform results under the same bound; entries go in and come out as copies, so callers can
     * change a result without touching the cached one.
     */
    public static ConcurrentLinkedHashMap<String, ReturnParameter> Cache = new ConcurrentLinkedHashMap.Builder().
            maximumWeightedCapacity(10000L).weigher(Weighers.singleton()).build();
    /**
     * Requires the whole string to be one INSERT INTO ... VALUES (...) statement, for example
     * "INSERT INTO s.t VALUES (1,'a');" matches but INSERT ... SELECT does not.
     */
    private static final Pattern INSERT_VALUES_PATTERN = Pattern.compile(
            // 匹配任意长度的表名表达式（包括schema.table格式）
            "^\\s*INSERT\\s+INTO\\s+(.+?)\\s+" +
                    // 匹配VALUES关键字
                    "(VALUES)\\s*" +
                    // 匹配括号内的任意内容（非贪婪模式）
                    "\\((.+?)\\)\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL
    );
    /**
     * Follow-up statement split off the target SQL of the last translated INSERT on this thread;
     * it is null until set.
     */
    private static final ThreadLocal<String> genLastInsertIdSql = ThreadLocal.withInitial(() -> null);
    /**
     * Only a bare SELECT LAST_INSERT_ID() with optional spaces and semicolon matches; a call with
     * arguments such as LAST_INSERT_ID('T') does not.
     */
    private static final Pattern LAST_INSERT_ID_PATTERN = Pattern.compile("^\\s*SELECT\\s+LAST_INSERT_ID\\s*\\(\\s*\\)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);

    public static ReturnParameter parsePro(VariableParameter variableParameter) {
        return TransformerInternal.parseLastInsertIdInterceptor(variableParameter);
    }

    /**
     * Active only when the property is 1 and the source dialect is MySQL. A bare SELECT
     * LAST_INSERT_ID() is answered from the thread-local without a native call and fails with
     * LTU0026 if nothing is stored. A successfully translated INSERT ... VALUES is expected to
     * yield two statements: the first is returned and the second is stored for the next SELECT
     * LAST_INSERT_ID().
     */
    private static ReturnParameter parseLastInsertIdInterceptor(VariableParameter variableParameter) {
        boolean isLastInsertIdEnable = UnisqlProperties.getGenLastInsertIdAfterInsert() == 1
                && variableParameter.getSourceDialect().equalsIgnoreCase(DbType.MYSQL.name());
        String sql = variableParameter.getSourceSql();
        if (isLastInsertIdEnable && matchesLastInsertIdSql(sql)) {
            String lastInsertIdSql = TransformerInternal.getGenLastInsertIdSql();
            if (StringUtils.isNotBlank(lastInsertIdSql)) {
                return returnSourceSql(lastInsertIdSql);
            } else {
                throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0026, sql));
            }
        }
        ReturnParameter returnParameter = TransformerInternal.parseCacheInterceptor(variableParameter);
        final int insertWithLastInsertIdStmtCount = 2;
        if (isLastInsertIdEnable && SqlState.SUCCESS.getState().equals(returnParameter.getState())
                && matchesInsertValuesSql(sql)) {
            // For example "INSERT INTO t VALUES (1); SELECT x FROM y" becomes "INSERT INTO t
            // VALUES (1)" returned and "SELECT x FROM y" stored.
            String[] splitSqlByLastSemicolon = splitSqlByLastSemicolon(returnParameter.getTargetSql());
            // With only one statement the split has one element, so the thread-local keeps
            // whatever it held before.
            if (splitSqlByLastSemicolon.length == insertWithLastInsertIdStmtCount) {
                returnParameter.setTargetSql(splitSqlByLastSemicolon[0]);
                TransformerInternal.setGenLastInsertIdSql(splitSqlByLastSemicolon[1]);
            }
        }
        return returnParameter;
    }

    /**
     * Two different keys can share a hash, so a hit is used only when the stored source SQL equals
     * the request. When caching is off, no key is computed and no lookup is done.
     */
    private static ReturnParameter parseCacheInterceptor(VariableParameter variableParameter) {
        String cacheKey = "";
        if (Transformer.globalStaticParameter.getIsCache() == 1) {
            String key = String.join(":", variableParameter.getSourceDialect(), variableParameter.getTargetDialect(), variableParameter.getSourceSql());
            cacheKey = Murmur32HashFunction.calcHash(key);
            ReturnParameter parameter = Cache.get(cacheKey);
            if (parameter != null && parameter.getSourceSql().equals(variableParameter.getSourceSql())) {
                return parameter.copy();
            }
        }
        ReturnParameter returnParameter = parseSkipInterceptor(variableParameter);
        // Results flagged dontCache are returned but never stored.
        if (Transformer.globalStaticParameter.getIsCache() == 1 && !returnParameter.isDontCache()) {
            Cache.put(cacheKey, returnParameter.copy());
        }
        return returnParameter;
    }


    /**
     * With global skip on, SQL passes through unchanged unless it has a noskiptransform hint or
     * one of the configured exception keywords. With it off, SQL is translated unless it has a
     * skiptransform hint.
     */
    private static ReturnParameter parseSkipInterceptor(VariableParameter variableParameter) {
        String sql = variableParameter.getSourceSql();
        if (Transformer.globalStaticParameter.getGlobalSkip() == 1) {
            boolean sqlNoSkip = PATTERN_NO_SKIP.matcher(sql).find();
            if (sqlNoSkip || SqlKeywordChecker.isSqlHaveKeyword(sql
                    ,Transformer.globalStaticParameter.getUnisqlSkipExceptionKeywords())) {
                return parseInternal(variableParameter);
            }
            return returnSourceSql(sql);
        } else {
            boolean sqlSkip = PATTERN_SKIP.matcher(sql).find();
            if (sqlSkip) {
                return returnSourceSql(sql);
            } else {
                return parseInternal(variableParameter);
            }
        }
    }

    /**
     * Encodes the request into bytes, wraps them as a native pointer, calls the transform and
     * decodes the result from the returned pointer. Any exception is logged and rethrown as
     * LTU0005 with its message.
     */
    private static ReturnParameter parseInternal(VariableParameter variableParameter) {
        Pointer transformResultPointer = null;
        try {
            IGoParser parser = GoParserFactory.getGoParser();
            jnr.ffi.Runtime runtime = jnr.ffi.Runtime.getSystemRuntime();
            byte[] parameterBytes = variableParameter.encodeToBytes();
            Pointer transformParamPointer = Pointer.wrap(runtime, ByteBuffer.wrap(parameterBytes));
            if (MultiProperties.RUN_WHAT == MultiProperties.MULTIPLEX) {
                // 多线程安全调用
                synchronized (GO_SYNCHRONIZED_LOCK) {
                    transformResultPointer = parser.UnisqlTransformInternel(transformParamPointer);
                }
            } else {
                transformResultPointer = parser.UnisqlTransformInternel(transformParamPointer);
            }
            ReturnParameter returnParameter = ReturnParameter.decode(transformResultPointer);
            // The cache hit check compares this field with the incoming SQL, so it must hold the
            // request text.
            returnParameter.setSourceSql(variableParameter.getSourceSql());
            return returnParameter;
        } catch (Exception e) {
            log.error("Transformer.transform error, variableParameter: {}", variableParameter, e);
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005, e.getMessage()));
        }
    }

    /**
     * Sends the encoded request to GetDqlByDml and decodes the text it returns. The pointer is
     * freed in finally even when decoding fails. The LTU0005 message carries the raw result text,
     * which is empty if the native call itself threw.
     */
    public static ReturnParameter getDqlByDml(VariableParameter variableParameter) {
        Pointer p = null;
        String resultString = "";
        final IGoParser parser = GoParserFactory.getGoParser();
        String encode = variableParameter.encode();
        try {
            if (MultiProperties.RUN_WHAT == MultiProperties.MULTIPLEX) {
                //多线程安全调用
                synchronized (GO_SYNCHRONIZED_LOCK) {
                    p = parser.GetDqlByDml(encode);
                }
            } else {
                p = parser.GetDqlByDml(encode);
            }
            // Reads bytes from offset 0 up to the first NUL; the Integer.MAX_VALUE limit means no
            // length cap.
            resultString = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            return ReturnParameter.decode(resultString);
        } catch (Exception e) {
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005, resultString));
        } finally {
            if (p != null) {
                parser.FreePointer(p);
            }
        }
    }

    /**
     * Uses the same hash-and-verify cache scheme as the transform path, but with its own map.
     * There is no catch here, so native failures reach the caller unchanged, and a result is
     * cached only after it has been read.
     */
    public static String getTableName(VariableParameter variableParameter) {
        String cacheKey = "";
        if (Transformer.globalStaticParameter.getIsCache() == 1) {
            String key = String.join(":", variableParameter.getSourceDialect(), variableParameter.getTargetDialect(), variableParameter.getSourceSql());
            cacheKey = Murmur32HashFunction.calcHash(key);
            Transformer.TableNameValue parameter = TableNameCache.get(cacheKey);
            if (parameter != null && parameter.sourceSql.equals(variableParameter.getSourceSql())) {
                return parameter.tableNames;
            }
        }
        String encode = variableParameter.encode();
        Pointer p = null;
        final IGoParser parser = GoParserFactory.getGoParser();
        try {
            if (MultiProperties.RUN_WHAT == MultiProperties.MULTIPLEX) {
                //多线程安全调用
                synchronized (GO_SYNCHRONIZED_LOCK) {
                    p = parser.GetTableName(encode);
                }
            } else {
                p = parser.GetTableName(encode);
            }
            String tableNames = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            if (Transformer.globalStaticParameter.getIsCache() == 1) {
                TableNameCache.put(cacheKey, new Transformer.TableNameValue(variableParameter.getSourceSql(), tableNames));
            }
            return tableNames;
        } finally {
            if (p != null) {
                parser.FreePointer(p);
            }
        }
    }

    /**
     * Sends the encoded request to UnisqlIdentifySQLType, decodes the reply and frees the pointer
     * in finally. A failure becomes LTU0005 carrying whatever text was read.
     */
    public static ReturnParameter IdentifySqlType(VariableParameter variableParameter) {
        final IGoParser parser = GoParserFactory.getGoParser();
        String encode = variableParameter.encode();
        Pointer p = null;
        String resultString = "";
        try {
            if (MultiProperties.RUN_WHAT == MultiProperties.MULTIPLEX) {
                // 多线程安全调用
                synchronized (GO_SYNCHRONIZED_LOCK) {
                    p = parser.UnisqlIdentifySQLType(encode);
                }
            } else {
                p = parser.UnisqlIdentifySQLType(encode);
            }
            resultString = p.getString(0, Integer.MAX_VALUE, StandardCharsets.UTF_8);
            return ReturnParameter.decode(resultString);
        } catch (Exception e) {
            throw new IllegalStateException(ErrorMessages.format(ErrorMessages.LTU0005, resultString));
        } finally {
            if (p != null) {
                parser.FreePointer(p);
            }
        }
    }

    /**
     * Clears only the transform result cache; TableNameCache keeps its entries.
     */
    public static void cleanCache() {
        if (log.isInfoEnabled())
            log.info("开始清理缓存，当前缓存数量：" + Cache.size());
        Cache.clear();
        if (log.isInfoEnabled())
            log.info("清理缓存结束，当前缓存数量：" + Cache.size());
    }

    /**
     * Builds a pass-through result whose target equals the source, with state 00000 and message
     * SUCCESS.
     */
    private static ReturnParameter returnSourceSql(String sql) {
        ReturnParameter returnParameter = new ReturnParameter();
        returnParameter.setSourceSql(sql);
        returnParameter.setTargetSql(sql);
        returnParameter.setState(SUCCESS_CODE);
        returnParameter.setMessage(SUCCESS_MESSAGE);
        return returnParameter;
    }
    /**
     * Null yields false; matches() requires the pattern to cover the whole string.
     */
    private static boolean matchesLastInsertIdSql(String sql) {
        if (sql == null) {
            return false;
        }
        // 使用预加载的正则表达式
        Matcher matcher = LAST_INSERT_ID_PATTERN.matcher(sql);
        return matcher.matches();
    }

    public static void main(String[] args) {
        // Prints false, since the sample does not start with INSERT INTO.
        System.out.println(matchesInsertValuesSql("SELECT unisql.LAST_INSERT_ID('T_USER') AS LAST_INSERT_ID FROM DUAL"));
    }
    /**
     * Null yields false; like the LAST_INSERT_ID check, the whole string must match.
     */
    private static boolean matchesInsertValuesSql(String sql) {
        if (sql == null) {
            return false;
        }
        Matcher matcher = INSERT_VALUES_PATTERN.matcher(sql);
        return matcher.matches();
    }

    /**
     * 按字符串字面量之外、其后仍有内容的最后一个分号分割SQL语句
     *
     * @param sql 要分割的SQL语句
     * @return 有分号时为两部分的数组：[前半部分, 后半部分]，否则只含原始SQL
     */
    private static String[] splitSqlByLastSemicolon(String sql) {
        // A null or empty input comes back as a one-element array holding that same value.
        if (sql == null || sql.isEmpty()) {
            return new String[]{sql};
        }

        // 查找字符串字面量之外、其后仍有内容的最后一个分号的位置
        int lastIndex = -1;
        boolean inQuote = false;
        // Each single quote flips the quoted state, so an escaped '' flips twice and leaves it
        // unchanged. A semicolon counts only when non-blank text follows it. In "INSERT INTO t
        // VALUES ('a;b'); SELECT 1;" the split falls before SELECT: the inner one is quoted and
        // the final one has nothing after it.
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                inQuote = !inQuote;
            } else if (c == ';' && !inQuote && StringUtils.isNotBlank(sql.substring(i + 1))) {
                lastIndex = i;
            }
        }

        // 如果没有分号，返回原始SQL
        if (lastIndex == -1) {
            return new String[]{sql};
        }

        // 分割为两部分
        String firstPart = sql.substring(0, lastIndex).trim();
        String secondPart = sql.substring(lastIndex + 1).trim();

        return new String[]{firstPart, secondPart};
    }

    /**
     * 设置 genLastInsertIdSql 的值
     *
     * @param sql 要设置的 SQL 语句
     */
    public static void setGenLastInsertIdSql(String sql) {
        genLastInsertIdSql.set(sql);
    }

    /**
     * 获取 genLastInsertIdSql 的值
     *
     * @return 当前线程绑定的 SQL 语句，如果没有设置则返回 null
     */
    public static String getGenLastInsertIdSql() {
        return genLastInsertIdSql.get();
    }

    /**
     * 移除当前线程的 genLastInsertIdSql 的值
     */
    public static void removeGenLastInsertIdSql() {
        // Afterwards, a bare SELECT LAST_INSERT_ID() on this thread fails with LTU0026 until
        // another translated INSERT stores a statement.
        genLastInsertIdSql.remove();
    }
}
