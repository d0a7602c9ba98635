/*
 * Inlines bound parameters into a SQL template by scanning it once and replacing each `?` outside
 * single-quoted literals with the SQL text of the next argument. replaceParameters tracks the
 * quote state and hands each value to escapeValue. escapeValue renders null, TypedParam, String,
 * Boolean and Number values. influxDbTimestamp returns a TypedParam that renders a quoted ISO-8601
 * instant. The class keeps no state between calls.
 */
package com.wellebex.lightdb.tsdb.utils;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * SQL参数替换工具类（类型安全版）
 *
 * 用于将SQL模板中的占位符（如`?`）替换为实际参数值，生成最终的SQL语句。
 * 支持处理字符串、数值、布尔值、NULL值及引号转义，并正确处理字符串字面量中的引号。
 * 设计仅包含静态方法的工具类，不可被实例化。
 */
public final class BindParamUtils {
  /**
   * 私有构造函数，防止工具类被实例化
   */
  private BindParamUtils() {}

  /**
   * 带类型信息的参数接口，自行提供SQL字符串表示
   */
  public interface TypedParam {
    String toSqlString();
  }

  /**
   * 创建InfluxDB时间戳参数
   *
   * @param value 时间戳数值
   * @param unit  数值的时间单位
   * @return InfluxDB格式的TIMESTAMPTZ参数
   */
  public static TypedParam influxDbTimestamp(long value, TimeUnit unit) {
    return new TypedParam() {
      // The value is split into whole seconds and leftover nanos, e.g. 1500 ms gives 1_500_000_000
      // ns, so seconds 1 and nanos 500_000_000. Negative inputs give negative nanos, which
      // Instant.ofEpochSecond normalises.
      private final long seconds = unit.toNanos(value) / 1_000_000_000L;
      private final long nanos = unit.toNanos(value) % 1_000_000_000L;

      @Override
      public String toSqlString() {
        String rfc3339 = formatTimestampRFC3339(seconds, nanos);
        return "'" + rfc3339 + "'";  // 必须加引号
      }
    };
  }

  /**
   * 格式化时间戳为 RFC3339 格式
   */
  private static String formatTimestampRFC3339(long seconds, long nanos) {
    // Instant.toString prints UTC with a trailing Z and only as many fraction digits as needed,
    // e.g. 1970-01-01T00:00:01.500Z.
    return Instant.ofEpochSecond(seconds, nanos).toString();
  }
  /**
   * 替换SQL中的参数占位符（`?`）为实际参数值
   *
   * 逐个处理SQL字符，进行字符状态跟踪确保正确识别引号区域，
   * 将占位符?替换为实际的参数，参数数量不匹配时将抛出异常
   *
   * @param sql      包含占位符(`?`)的SQL模板，不为null
   * @param params   与占位符顺序对应的参数数组，为null或空时原样返回sql
   * @return 参数替换后的SQL字符串
   * @throws IllegalStateException 当参数数量与占位符数量不匹配时抛出
   */
  public static String replaceParameters(String sql, Object[] params) {
    // With no parameters the SQL is returned untouched, and its placeholders are not counted or
    // checked.
    if (params == null || params.length == 0) return sql;

    StringBuilder sb = new StringBuilder();
    int paramIndex = 0;
    int sqlLength = sql.length();
    boolean inString = false;
    final char SINGLE_QUOTE = '\'';
    final char PLACEHOLDER = '?';

    for (int i = 0; i < sqlLength; i++) {
      char c = sql.charAt(i);

      if (c == SINGLE_QUOTE) {
        sb.append(SINGLE_QUOTE);
        // A doubled quote is an escaped quote inside a literal, so both are copied and the quote
        // state is not flipped. In 'it''s ?' the `?` stays literal.
        if (i + 1 < sqlLength && sql.charAt(i + 1) == SINGLE_QUOTE) {
          sb.append(SINGLE_QUOTE);
          i++;
        } else {
          inString = !inString;
        }
      } else if (c == PLACEHOLDER && !inString) {
        // This check runs before indexing, so an extra placeholder raises this exception instead
        // of an array index error.
        if (paramIndex >= params.length) {
          throw new IllegalStateException("More placeholders than parameters");
        }
        sb.append(escapeValue(params[paramIndex++]));
      } else {
        sb.append(c);
      }
    }

    // Leftover arguments (fewer placeholders than parameters) are rejected here.
    if (paramIndex != params.length) {
      throw new IllegalStateException("Mismatch between parameter count and placeholders");
    }

    return sb.toString();
  }

  /*
   * 将参数转换为SQL安全的字符串表示
   *
   * 处理逻辑：
   * 1. 若为null，返回"NULL"
   * 2. 若为TypedParam，调用toSqlString
   * 3. 字符串类型，转义单引号，添加单引号包围
   * 4. 布尔类型，返回"true"或"false"
   * 5. 数值类型，返回字符串
   * 6. 其他类型，抛出参数类型异常
   *
   * @param value    待转义的参数值，可为null
   * @return SQL安全的字符串表示（如`'hello''s'`、`true`、`123`、`NULL`）
   * @throws IllegalArgumentException 当参数类型不支持时抛出
   */
  public static String escapeValue(Object value) {
    final String NULL_TOKEN = "NULL";
    final String QUOTE = "'";
    final String ESCAPED_QUOTE = "''";

    if (value == null) return NULL_TOKEN;

    // TypedParam is checked first and its text is inserted verbatim, with no further escaping.
    if(value instanceof TypedParam) {
      return ((TypedParam) value).toSqlString();
    } else if (value instanceof String) {
      String s = (String) value;
      // Each quote is doubled, e.g. O'Brien becomes 'O''Brien'.
      s = s.replace(QUOTE, ESCAPED_QUOTE);
      return QUOTE + s + QUOTE;
    } else if (value instanceof Boolean) {
      return Boolean.TRUE.equals(value) ? "true" : "false";
    } else if (value instanceof Number) {
      // Numbers use their own toString, so a Double such as 1e10 is written as 1.0E10.
      return value.toString();
    }

    throw new IllegalArgumentException("Unsupported parameter type: " + value.getClass());
  }
}
