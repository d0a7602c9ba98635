/*
 * Pairs each comparison outcome with a numeric code and a Chinese message: 1 for initialisation,
 * 1001 for success, and 2001 to 2005 for kinds of failure. toString joins them as code, colon,
 * space, message, so COMPARISON_SERVICE_ERROR prints as 2001: followed by its text.
 */
package com.wellebex.lightdb.comparison.enums;

public enum CompareMessageEnums {

  COMPARISON_SERVICE_DEFAULE_MESSAGE(1,"数据对比初始化"),
  COMPARISON_SERVICE_SUCCESS(1001,"数据对比执行成功"),

  COMPARISON_SERVICE_ERROR(2001,"数据对比执行失败"),
  COMPARISON_CREATE_FILE_ERROR(2002,"数据对比创建文件失败"),
  COMPARISON_CREATE_PRINT_WRITER_ERROR(2003,"数据对比创建输出器失败"),
  COMPARISON_FILE_READ_ERROR(2004,"数据对比文件读取异常"),
  COMPARISON_FILE_NOT_FOUND_ERROR(2005,"对比服务当前目录下文件没找到异常");

  private final int code;
  private final String message;

  // 构造函数
  CompareMessageEnums(int code, String message) {
    this.code = code;
    this.message = message;
  }

  // Getter 方法
  public int getCode() {
    return code;
  }
  public String getMessage() {
    return message;
  }

  @Override public String toString() {
    return code + ": " + message;
  }
}
