/*
 * Represents a database type plus an optional version, built either directly or from text such as
 * "ORACLE-19c". In that text, the part before the dash is upper-cased and resolved through
 * DbType.of, and the rest is kept as the version. Equality, hashing and ordering all use both type
 * and version, so instances can serve as map keys or be sorted.
 */
package com.wellebex.lightdb.unisql.model;

import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.Objects;

/**
 * 数据库方言类
 * 负责数据库类型和版本的解析、验证和管理
 */
public class DbDialect implements Comparable<DbDialect> {
    private final DbType type;
    /**
     * The version is null when none was given. The constructors do not check type for null.
     */
    private final String version;

    /**
     * 分隔符长度相关常量
     */
    private static final int MIN_PARTS_LENGTH = 1;  // 最小部分长度（仅类型）
    private static final int MAX_PARTS_LENGTH = 2;  // 最大部分长度（类型+版本）

    /**
     * 构造函数 - 显式指定类型和版本
     */
    public DbDialect(DbType type, String version) {
        this.type = type;
        this.version = version;
    }

    /**
     * 构造函数 - 指定类型，默认版本为null
     */
    public DbDialect(DbType type) {
        this.type = type;
        this.version = null;
    }

    /**
     * 构造函数：从字符串形式的数据库类型和版本创建实例
     */
    public DbDialect(String dbDialectStr) {
        if (dbDialectStr == null || dbDialectStr.isEmpty()) {
            throw new IllegalArgumentException("构造DbDialect失败，Input string cannot be null or empty");
        }
        // String.split drops trailing empty pieces, so "mysql-" gives one part and a null version,
        // while "-" gives zero parts and is rejected below.
        String[] parts = dbDialectStr.split("-");
        // More than one dash fails, e.g. "A-B-C" splits into three parts.
        if (parts.length < MIN_PARTS_LENGTH || parts.length > MAX_PARTS_LENGTH) {
            throw new IllegalArgumentException("构造DbDialect失败，Invalid format for dbDialectStr: " + dbDialectStr);
        }
        this.type = DbType.of(parts[0].toUpperCase());
        if (parts.length == 2) {
            this.version = parts[1];
        } else {
            this.version = null;  // 如果没有给出版本，默认为null
        }
    }

    public DbType getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 判断两个DbDialect对象是否相等
     * 比较DbType和版本是否都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DbDialect other = (DbDialect) o;
        // Versions may both be null and still count as equal, matching hashCode, which also
        // accepts null.
        return type == other.type && Objects.equals(version, other.version);
    }

    /**
     * 生成哈希码
     * 基于DbType和版本生成，保证相等对象有相同哈希码
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, version);
    }

    @Override
    public String toString() {
        if (version != null) {
            // Produces the TYPE-version form that the string constructor reads, or the bare type
            // name when there is no version.
            return type.name() + "-" + version;
        }
        return type.name();
    }

    @Override
    public int compareTo(DbDialect o) {
        // Types are ordered by constant name, not by declaration order. Within one type, a null
        // version sorts before any non-null version.
        int t = type.name().compareTo(o.type.name());
        if (t != 0) {
            return t;
        }

        // 对版本进行比较
        if (version == null) {
            return o.version == null ? 0 : -1;
        } else if (o.version == null) {
            return 1;
        }

        // Versions compare as plain strings, so "9" sorts after "11".
        return version.compareTo(o.version);

    }

    /**
     * 静态工具方法：从字符串中提取数据库类型名称
     */
    public static String getTypeName(String dbDialectStr) {
        // Applies the same checks as the string constructor, but returns the upper-cased name
        // without resolving it to a DbType.
        if (dbDialectStr == null || dbDialectStr.isEmpty()) {
            throw new IllegalArgumentException("获取类型名失败，Input string cannot be null or empty");
        }
        String[] parts = dbDialectStr.split("-");
        if (parts.length < MIN_PARTS_LENGTH || parts.length > MAX_PARTS_LENGTH) {
            throw new IllegalArgumentException("获取类型名失败，Invalid format for dbDialectStr: " + dbDialectStr);
        }
        return parts[0].toUpperCase();
    }

}
