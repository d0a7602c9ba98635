/*
 * Holds a pruning flag and column names to keep; Lombok generates accessors.
 */
package com.wellebex.lightdb.mybatis.plugin;

import java.util.List;

import lombok.Data;

@Data
public class ColumnPruning {
    private boolean enablePruning;
    private List<String> reserveColumns;
}
