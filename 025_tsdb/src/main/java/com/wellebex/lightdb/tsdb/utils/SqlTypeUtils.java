package com.wellebex.lightdb.tsdb.utils;

/**
 * SQL类型识别工具类
 *
 * 用于识别SQL语句的类型（如INSERT、DROP TABLE），
 * 跳过SQL中的注释和空白字符，仅检查SQL类型时使用。
 * 设计为仅包含静态方法的工具类。
 * 不可实例化、继承
 * Thread-safe: 状态不可变
 */
public final class SqlTypeUtils {

  /**
   * Throwing here also blocks instantiation through reflection.
   */
  private SqlTypeUtils() {
    throw new UnsupportedOperationException("Cannot instantiate utility class");
  }

  // 字符常量：空白字符、注释符号
  private static final char CHAR_SPACE = ' ';
  private static final char CHAR_TAB = '\t';
  private static final char CHAR_RETURN = '\r';
  private static final char CHAR_NEWLINE = '\n';
  private static final char CHAR_MINUS = '-';
  private static final char CHAR_SLASH = '/';
  private static final char CHAR_STAR = '*';

  // 关键字长度定义
  private static final int INSERT_LENGTH = "INSERT".length();
  private static final int DROP_LENGTH = "DROP".length();
  private static final int TABLE_LENGTH = "TABLE".length();

  // 小写关键字，用于忽略大小写匹配
  private static final String INSERT_LOWER = "insert";
  private static final String DROP_LOWER = "drop";
  private static final String TABLE_LOWER = "table";

  // ASCII字符范围常量
  private static final char CHAR_UPPER_A = 'A';
  private static final char CHAR_LOWER_A = 'a';
  private static final char CHAR_UPPER_Z = 'Z';
  private static final char CHAR_LOWER_Z = 'z';
  private static final char DIGIT_0 = '0';
  private static final char DIGIT_9 = '9';
  private static final char UNDERSCORE = '_';

  /**
   * 判断SQL语句是否为INSERT类型
   *
   * <p>此方法检查SQL语句是否以INSERT关键字开头，自动忽略SQL头部的注释和空白字符。
   *
   * @param sql 待检查的SQL语句，可以为null或空字符串
   * @return 如果SQL是INSERT语句返回true；否则返回false
   */
  public static boolean isInsert(String sql) {
    return startsWithKeyword(sql, INSERT_LENGTH, INSERT_LOWER);
  }

  /**
   * 判断SQL语句是否为DROP TABLE类型
   *
   * <p>此方法检查SQL语句是否以DROP TABLE开头，自动忽略SQL头部的注释和空白字符。
   *
   * @param sql 待检查的SQL语句，可以为null或空字符串
   * @return 如果SQL是DROP TABLE语句返回true；否则返回false
   */
  public static boolean isDropTable(String sql) {
    int pos = findFirstKeywordPosition(sql);
    // -1 covers null, empty and comment-only input.
    if (pos == -1) return false;

    // 匹配DROP关键字
    if (!matchesKeyword(sql, pos, DROP_LENGTH, DROP_LOWER)) {
      return false;
    }
    // matchesKeyword has already ensured no letter, digit or underscore follows DROP. So
    // "DROP(TABLE" still reaches the TABLE check with zero whitespace skipped.
    pos += DROP_LENGTH;

    // 跳过DROP和TABLE之间的空白
    pos = skipWhitespace(sql, pos);

    // 匹配TABLE关键字
    return matchesKeyword(sql, pos, TABLE_LENGTH, TABLE_LOWER);
  }

  /**
   * 查找SQL中第一个关键字的位置
   *
   * <p>此方法跳过SQL头部的所有空白字符和注释（单行注释和多行注释），
   * 返回第一个实际SQL关键字的位置。
   *
   * <p>支持的注释类型：
   * <ul>
   *   <li>单行注释：以 -- 开头，直到行尾的换行符</li>
   *   <li>多行注释：以 /&#42; 开头，以 &#42;/ 结尾</li>
   * </ul>
   *
   * <p><b>注意：</b>多行注释 (&#47;&#42; &#42;&#47;) 不支持嵌套。
   *
   * @param sql 待分析的SQL语句
   * @return 第一个SQL关键字的位置索引；如果SQL为null、空或全是注释，返回-1
   */
  private static int findFirstKeywordPosition(String sql) {
    if (sql == null || sql.isEmpty()) return -1;

    int len = sql.length();
    int i = 0;

    while (i < len) {
      char c = sql.charAt(i);

      // 处理空白字符（空格、制表符、换行）
      if (c == CHAR_SPACE || c == CHAR_TAB || c == CHAR_RETURN || c == CHAR_NEWLINE) {
        i++;
      }
      // 处理单行注释（--）
      else if (c == CHAR_MINUS && i + 1 < len && sql.charAt(i + 1) == CHAR_MINUS) {
        // Skips the two dashes. The inner loop stops on the newline, which the outer loop then
        // consumes as whitespace.
        i += 2;
        // 跳过直到行尾的所有字符
        while (i < len && sql.charAt(i) != CHAR_NEWLINE) {
          i++;
        }
      }
      // 处理多行注释（/* */），不支持嵌套
      else if (c == CHAR_SLASH && i + 1 < len && sql.charAt(i + 1) == CHAR_STAR) {
        i += 2;
        // 跳过直到找到 */
        while (i + 1 < len) {
          if (sql.charAt(i) == CHAR_STAR && sql.charAt(i + 1) == CHAR_SLASH) {
            i += 2;
            break;
          }
          i++;
        }
      }
      // 找到第一个非空白、非注释字符，即为SQL关键字的起始位置
      else {
        // Any other character, letter or punctuation, is taken as the start of the statement.
        return i;
      }
    }

    // 整个SQL都是空白或注释
    return -1;
  }

  /**
   * 检查SQL是否以特定关键字开头
   *
   * @param sql     待检查的SQL语句
   * @param length  关键字的长度（必须正数）
   * @param keyword 关键字的小写形式（用于忽略大小写的匹配）
   * @return 如果SQL以指定关键字开头返回true；否则返回false
   */
  private static boolean startsWithKeyword(String sql, int length, String keyword) {
    int offset = findFirstKeywordPosition(sql);
    // The short circuit keeps matchesKeyword from ever receiving null or comment-only input.
    return offset != -1 && matchesKeyword(sql, offset, length, keyword);
  }

  /**
   * 检查SQL指定位置是否匹配给定的关键字
   *
   * <p>匹配规则：
   * <ol>
   *   <li>从指定位置开始，是否有足够的字符来匹配关键字</li>
   *   <li>忽略大小写地比较关键字</li>
   *   <li>关键字之后不能紧跟字母、数字或下划线（确保完整单词边界）</li>
   * </ol>
   * @param sql     待检查的SQL语句
   * @param offset  开始检查的位置索引
   * @param length  关键字的长度
   * @param keyword 待匹配的关键字（已转换为小写）
   * @return 如果指定位置匹配关键字且后面是完整单词边界返回true；否则返回false
   */
  private static boolean matchesKeyword(String sql, int offset, int length, String keyword) {
    // 检查是否有足够的字符
    if (offset + length > sql.length()) {
      return false;
    }

    // 忽略大小写匹配关键字
    if (!sql.regionMatches(true, offset, keyword, 0, length)) {
      return false;
    }

    // 检查关键字之后是否为单词边界（空白、运算符、或字符串末尾）
    int nextPos = offset + length;
    // A keyword that ends the string counts as a whole word, e.g. "drop".
    if (nextPos >= sql.length()) {
      return true;
    }

    // 如果紧跟字母、数字或下划线，说明关键字未完整，如 "DROPtable"
    return !isLetterOrDigit(sql.charAt(nextPos));
  }

  /**
   * 判断字符是否为ASCII字母、数字或下划线
   *
   * <p>此方法用于识别SQL标识符和关键字的构成字符。
   * 包含的字符：
   * <ul>
   *   <li>大写字母：A-Z</li>
   *   <li>小写字母：a-z</li>
   *   <li>数字：0-9</li>
   *   <li>下划线：_</li>
   * </ul>
   *
   * <p><b>注意：</b>此方法不处理非ASCII字符（如中文等多字节字符）。
   * 因为SQL关键字和标识符通常由ASCII字符组成。
   *
   * @param c 待检查的字符
   * @return 如果字符是字母、数字或下划线返回true；否则返回false
   */
  private static boolean isLetterOrDigit(char c) {
    // 检查大写字母 A-Z
    boolean isUpperLetter = c >= CHAR_UPPER_A && c <= CHAR_UPPER_Z;
    // 检查小写字母 a-z
    boolean isLowerLetter = c >= CHAR_LOWER_A && c <= CHAR_LOWER_Z;
    // 检查数字 0-9
    boolean isDigit = c >= DIGIT_0 && c <= DIGIT_9;
    // 检查下划线
    boolean isUnderscore = c == UNDERSCORE;

    // Only ASCII is treated as word characters, so a non-ASCII letter after a keyword counts as a
    // boundary.
    return isUpperLetter || isLowerLetter || isDigit || isUnderscore;
  }

  /**
   * 跳过指定位置之后的所有空白字符
   *
   * <p>此方法识别并跳过以下空白字符：
   * <ul>
   *   <li>空格（' '）</li>
   *   <li>制表符（'\t'）</li>
   *   <li>回车符（'\r'）</li>
   *   <li>换行符（'\n'）</li>
   * </ul>
   *
   * @param sql    待处理的SQL语句
   * @param offset 开始跳过的位置索引
   * @return 返回第一个非空白字符的索引；如果没有更多非空白字符，返回len
   * @see #findFirstKeywordPosition(String)
   */
  private static int skipWhitespace(String sql, int offset) {
    int len = sql.length();
    char c;

    while (offset < len) {
      c = sql.charAt(offset);
      // 检查是否为空白字符
      if (c != CHAR_SPACE && c != CHAR_TAB && c != CHAR_RETURN && c != CHAR_NEWLINE) {
        break;
      }
      offset++;
    }

    return offset;
  }
}
